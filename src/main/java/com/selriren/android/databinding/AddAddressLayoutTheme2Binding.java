/*
 * Holds typed references to the views of add_address_layout_theme2, looked up once by id from a
 * RelativeLayout root. inflate inflates without attaching, adds the view to the parent when attach
 * is true, and then hands it to bind. The fields ending in TV are mixed: four are TextViews and
 * five are EditTexts, so typed input is read from the EditText ones.
 */
package com.selriren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selriren.android.R;

/** Binding for layout/add_address_layout_theme2.xml, in the form the data-binding build step generates. */
public final class AddAddressLayoutTheme2Binding {
    private final RelativeLayout rootView;
    public final LinearLayout mainRl;
    public final RelativeLayout subRL, setAsDefaultRl;
    public final ImageView imageBack;
    public final TextView nameTV, stateTV, districtTV, cityTV;
    public final EditText pincodeTV, mobileTV, fullAddressTV, orderNotesTV, alternateMobileTV;
    public final CheckBox setAsDefaultCheckBox;
    public final Button submit;

    private AddAddressLayoutTheme2Binding(View r) {
        // The cast throws ClassCastException unless the layout's root is a RelativeLayout.
        rootView = (RelativeLayout) r;
        // Any id missing from this layout leaves its field null.
        mainRl = r.findViewById(R.id.mainRl);
        subRL = r.findViewById(R.id.subRL);
        setAsDefaultRl = r.findViewById(R.id.setAsDefaultRl);
        imageBack = r.findViewById(R.id.imageBack);
        nameTV = r.findViewById(R.id.nameTV);
        stateTV = r.findViewById(R.id.stateTV);
        districtTV = r.findViewById(R.id.districtTV);
        cityTV = r.findViewById(R.id.cityTV);
        pincodeTV = r.findViewById(R.id.pincodeTV);
        mobileTV = r.findViewById(R.id.mobileTV);
        fullAddressTV = r.findViewById(R.id.fullAddressTV);
        orderNotesTV = r.findViewById(R.id.orderNotesTV);
        alternateMobileTV = r.findViewById(R.id.alternateMobileTV);
        setAsDefaultCheckBox = r.findViewById(R.id.setAsDefaultCheckBox);
        submit = r.findViewById(R.id.submit);
    }

    public RelativeLayout getRoot() { return rootView; }

    public static AddAddressLayoutTheme2Binding inflate(LayoutInflater i) { return inflate(i, null, false); }

    public static AddAddressLayoutTheme2Binding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
        // The parent supplies layout params here, while attaching happens on the next line.
        View v = i.inflate(R.layout.add_address_layout_theme2, p, false);
        // attach true needs a non-null parent.
        if (attach) p.addView(v);
        return bind(v);
    }

    /**
     * Every call makes a new binding and repeats the lookups.
     */
    public static AddAddressLayoutTheme2Binding bind(View v) { return new AddAddressLayoutTheme2Binding(v); }
}
