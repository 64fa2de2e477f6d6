/*
 * Holds typed references to the views of activity_book_store, each looked up once by id from the
 * root so callers skip repeated findViewById. inflate inflates the layout without attaching it,
 * adds the view to the parent itself when attach is true, and then calls bind. bind wraps any view
 * already inflated from this layout. The included no-data section gets its own nested
 * LayoutNoDataBinding.
 */
package com.selriren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.chip.Chip;
import com.selriren.android.R;

/** Binding for layout/activity_book_store.xml, in the form the data-binding build step generates. */
public final class ActivityBookStoreBinding {
    private final LinearLayout rootView;
    public final ViewPager2 sliderViewPager;
    public final RelativeLayout viewPagerRL, titleRlMain, subCatRl, cartRl, titleinnerRL, hamburgerRl;
    public final TextView subChatLayout, subChatLayout2, titleTv, toolbartitleTV;
    public final ImageView isPaidIV, hamburgerIcon, cartIcon;
    public final LinearLayout subRl, courseListLL;
    public final Chip allFilter, freeFilter, paidFilter;
    public final SwipeRefreshLayout pullToReferesh;
    public final RecyclerView courseListRV, subCatTabRecycler;
    public final LayoutNoDataBinding noDataFoundRl;

    private ActivityBookStoreBinding(View r) {
        // The cast throws ClassCastException unless the layout's root is a LinearLayout.
        rootView = (LinearLayout) r;
        // findViewById returns null for an id absent from this view tree, and that field then
        // stays null.
        sliderViewPager = r.findViewById(R.id.sliderViewPager);
        viewPagerRL = r.findViewById(R.id.viewPagerRL);
        titleRlMain = r.findViewById(R.id.titleRlMain);
        subCatRl = r.findViewById(R.id.subCatRl);
        cartRl = r.findViewById(R.id.cartRl);
        titleinnerRL = r.findViewById(R.id.titleinnerRL);
        hamburgerRl = r.findViewById(R.id.hamburgerRl);
        subChatLayout = r.findViewById(R.id.subChatLayout);
        subChatLayout2 = r.findViewById(R.id.subChatLayout2);
        titleTv = r.findViewById(R.id.titleTv);
        toolbartitleTV = r.findViewById(R.id.toolbartitleTV);
        isPaidIV = r.findViewById(R.id.isPaidIV);
        hamburgerIcon = r.findViewById(R.id.hamburgerIcon);
        cartIcon = r.findViewById(R.id.cartIcon);
        subRl = r.findViewById(R.id.subRl);
        courseListLL = r.findViewById(R.id.courseListLL);
        allFilter = r.findViewById(R.id.allFilter);
        freeFilter = r.findViewById(R.id.freeFilter);
        paidFilter = r.findViewById(R.id.paidFilter);
        pullToReferesh = r.findViewById(R.id.pullToReferesh);
        courseListRV = r.findViewById(R.id.courseListRV);
        subCatTabRecycler = r.findViewById(R.id.subCatTabRecycler);
        // The include's id names the included layout's root, which is what
        // LayoutNoDataBinding.bind receives.
        noDataFoundRl = LayoutNoDataBinding.bind(r.findViewById(R.id.noDataFoundRl));
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * With no parent, the view is returned unattached.
     */
    public static ActivityBookStoreBinding inflate(LayoutInflater i) { return inflate(i, null, false); }

    public static ActivityBookStoreBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
        // Passing the parent while not attaching lets its layout params apply to the new root.
        View v = i.inflate(R.layout.activity_book_store, p, false);
        // With attach true, the parent must not be null, or addView throws NullPointerException.
        if (attach) p.addView(v);
        return bind(v);
    }

    /**
     * Each call builds a new binding and repeats every lookup.
     */
    public static ActivityBookStoreBinding bind(View v) { return new ActivityBookStoreBinding(v); }
}
