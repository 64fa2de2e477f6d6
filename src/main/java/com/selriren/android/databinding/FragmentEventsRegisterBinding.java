/*
 * Holds typed references to the views of fragment_events_register, looked up once by id from the
 * root. The seat and profession pickers are AutoCompleteTextViews, the state and city fields are
 * plain TextViews, and the buy bar is an included layout with its own LayoutBuyBinding. inflate
 * attaches to the parent only when asked, and bind wraps an existing view.
 */
package com.selriren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.selriren.android.R;

/** Binding for layout/fragment_events_register.xml, in the form the data-binding build step generates. */
public final class FragmentEventsRegisterBinding extends ViewDataBinding {
    public final ImageView backButton, profileImage;
    public final TextView timeSlot, stateText, cityText;
    public final EditText etStudentName, mobileNumber, email;
    public final AutoCompleteTextView professionText, selectSeatsSpinner;
    public final LinearLayout timePicker;
    public final LayoutBuyBinding buyLayout;

    private FragmentEventsRegisterBinding(View r) {
        super(r);
        // Ids absent from this layout leave their fields null.
        backButton = r.findViewById(R.id.backButton);
        profileImage = r.findViewById(R.id.profileImage);
        timeSlot = r.findViewById(R.id.timeSlot);
        stateText = r.findViewById(R.id.stateText);
        cityText = r.findViewById(R.id.cityText);
        etStudentName = r.findViewById(R.id.etStudentName);
        mobileNumber = r.findViewById(R.id.mobileNumber);
        email = r.findViewById(R.id.email);
        professionText = r.findViewById(R.id.professionText);
        selectSeatsSpinner = r.findViewById(R.id.selectSeatsSpinner);
        timePicker = r.findViewById(R.id.timePicker);
        // The include's id names the buy layout's root, which LayoutBuyBinding.bind wraps.
        buyLayout = LayoutBuyBinding.bind(r.findViewById(R.id.buyLayout));
    }

    public static FragmentEventsRegisterBinding inflate(LayoutInflater i) { return inflate(i, null, false); }

    public static FragmentEventsRegisterBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
        // The parent gives layout params only; attaching is handled on the next line.
        View v = i.inflate(R.layout.fragment_events_register, p, false);
        // attach true with a null parent throws NullPointerException.
        if (attach) p.addView(v);
        return bind(v);
    }

    /**
     * Each call builds a new binding and repeats every lookup.
     */
    public static FragmentEventsRegisterBinding bind(View v) { return new FragmentEventsRegisterBinding(v); }
}
