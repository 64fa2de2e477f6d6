/*
 * Holds one instructor row's image and three text views, found by id when the binding is built;
 * getRoot returns the row itself. inflate inflates the row detached and adds it to the parent only
 * when attach is set.
 */
package com.selriren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.selriren.android.R;

/** Binding for layout/instructor_item.xml, in the form the data-binding build step generates. */
public final class InstructorItemBinding {
    private final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView cartTitle, cityText, checkInText;

    private InstructorItemBinding(View r) {
        // The cast makes bind throw ClassCastException unless the row's root is a LinearLayout.
        rootView = (LinearLayout) r;
        imageView = r.findViewById(R.id.imageView);
        cartTitle = r.findViewById(R.id.cartTitle);
        cityText = r.findViewById(R.id.cityText);
        checkInText = r.findViewById(R.id.checkInText);
    }

    public LinearLayout getRoot() { return rootView; }

    public static InstructorItemBinding inflate(LayoutInflater i) { return inflate(i, null, false); }

    public static InstructorItemBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
        View v = i.inflate(R.layout.instructor_item, p, false);
        // With attach true and no parent, addView throws NullPointerException.
        if (attach) p.addView(v);
        return bind(v);
    }

    public static InstructorItemBinding bind(View v) { return new InstructorItemBinding(v); }
}
