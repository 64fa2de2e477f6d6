/*
 * Wraps a no-data block whose only bound view is its own root, so rootView and noDataFoundRL are
 * the same object. inflate and bind follow the same detached-then-optionally-added pattern as the
 * other bindings.
 */
package com.selriren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.selriren.android.R;

/** Binding for layout/layout_no_data.xml; its root is no_data_found_RL (an include may rename it). */
public final class LayoutNoDataBinding {
    private final RelativeLayout rootView;
    public final RelativeLayout noDataFoundRL;

    private LayoutNoDataBinding(View r) {
        // A root that is not a RelativeLayout makes bind throw ClassCastException.
        rootView = noDataFoundRL = (RelativeLayout) r;
    }

    public RelativeLayout getRoot() { return rootView; }

    public static LayoutNoDataBinding inflate(LayoutInflater i) { return inflate(i, null, false); }

    public static LayoutNoDataBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
        View v = i.inflate(R.layout.layout_no_data, p, false);
        if (attach) p.addView(v);
        return bind(v);
    }

    public static LayoutNoDataBinding bind(View v) { return new LayoutNoDataBinding(v); }
}
