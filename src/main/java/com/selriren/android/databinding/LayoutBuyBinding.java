/*
 * Gives typed access to a buy bar's price text, GST note and register button, looked up by id once
 * when bound. inflate inflates detached and adds the bar to p only when attach is true; bind wraps
 * an existing view.
 */
package com.selriren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.selriren.android.R;

/** Binding for layout/layout_buy.xml, in the form the data-binding build step generates. */
public final class LayoutBuyBinding {
    private final LinearLayout rootView;
    public final TextView buyPrice, gstInclusiveText;
    public final Button registerButton;

    private LayoutBuyBinding(View r) {
        // bind throws ClassCastException unless the root view is a LinearLayout.
        rootView = (LinearLayout) r;
        buyPrice = r.findViewById(R.id.buyPrice);
        gstInclusiveText = r.findViewById(R.id.gstInclusiveText);
        registerButton = r.findViewById(R.id.registerButton);
    }

    public LinearLayout getRoot() { return rootView; }

    public static LayoutBuyBinding inflate(LayoutInflater i) { return inflate(i, null, false); }

    public static LayoutBuyBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
        // Inflating against p applies p's layout params to the bar even when it is not attached.
        View v = i.inflate(R.layout.layout_buy, p, false);
        if (attach) p.addView(v);
        return bind(v);
    }

    public static LayoutBuyBinding bind(View v) { return new LayoutBuyBinding(v); }
}
