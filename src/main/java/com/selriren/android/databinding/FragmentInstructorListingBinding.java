/*
 * Gives typed access to the instructor listing screen's views. The constructor looks each view up
 * by id once in the inflated tree and keeps it in a final field. Both inflate overloads inflate
 * without attaching, add the view to the parent only when attach is true, and then pass it to
 * bind, which only calls the constructor. The nested no-data block gets its own
 * LayoutNoDataBinding, built from the included view.
 */
package com.selriren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.selriren.android.R;

/** Binding for layout/fragment_instructor_listing.xml, in the form the data-binding build step generates. */
public final class FragmentInstructorListingBinding extends ViewDataBinding {
    public final ImageView backButton, barcode;
    public final LinearLayout checkInButton, totalRegisterButton;
    public final TextView checkInTextView, totalRegisterTextView, checkInUsers, registerUsers;
    public final View checkInLine, totalRegisterLine;
    public final RecyclerView recyclerView;
    public final LayoutNoDataBinding noCourseFound;

    private FragmentInstructorListingBinding(View r) {
        super(r);
        backButton = r.findViewById(R.id.backButton);
        barcode = r.findViewById(R.id.barcode);
        checkInButton = r.findViewById(R.id.checkInButton);
        totalRegisterButton = r.findViewById(R.id.totalRegisterButton);
        checkInTextView = r.findViewById(R.id.checkInTextView);
        totalRegisterTextView = r.findViewById(R.id.totalRegisterTextView);
        checkInUsers = r.findViewById(R.id.checkInUsers);
        registerUsers = r.findViewById(R.id.registerUsers);
        checkInLine = r.findViewById(R.id.checkInLine);
        totalRegisterLine = r.findViewById(R.id.totalRegisterLine);
        recyclerView = r.findViewById(R.id.recyclerView);
        // LayoutNoDataBinding.bind casts this view to RelativeLayout, so a different view type
        // under this id throws ClassCastException here.
        noCourseFound = LayoutNoDataBinding.bind(r.findViewById(R.id.noCourseFound));
    }

    public static FragmentInstructorListingBinding inflate(LayoutInflater i) { return inflate(i, null, false); }

    public static FragmentInstructorListingBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
        // Passing p while not attaching still lets p supply the root's layout params.
        View v = i.inflate(R.layout.fragment_instructor_listing, p, false);
        // With attach true, p must be non-null or addView throws NullPointerException.
        if (attach) p.addView(v);
        return bind(v);
    }

    public static FragmentInstructorListingBinding bind(View v) { return new FragmentInstructorListingBinding(v); }
}
