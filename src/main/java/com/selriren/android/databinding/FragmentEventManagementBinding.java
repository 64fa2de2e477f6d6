/*
 * Holds typed references to the views of fragment_event_management, looked up once by id from the
 * root view. Two included sections each get a nested binding: the buy bar and the no-course-found
 * view. inflate attaches to the parent only when asked, and bind wraps a view already inflated
 * from this layout.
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

/** Binding for layout/fragment_event_management.xml, in the form the data-binding build step generates. */
public final class FragmentEventManagementBinding extends ViewDataBinding {
    public final ImageView backButton, eventImage, locationMaps;
    public final LinearLayout aboutEventLL, eventTimeTable, timeTableHeader, noDataFoundLL;
    public final TextView description, aboutEvent, eventIterary, bagTextId, eventTitle, hosted, eventStartTime, location;
    public final RecyclerView recyclerView;
    public final View aboutEventLine, eventLine;
    public final LayoutBuyBinding buyLayout;
    public final LayoutNoDataBinding noCourseFound;

    private FragmentEventManagementBinding(View r) {
        super(r);
        // findViewById returns null for ids outside this layout, and that field then stays null.
        backButton = r.findViewById(R.id.backButton);
        eventImage = r.findViewById(R.id.eventImage);
        locationMaps = r.findViewById(R.id.locationMaps);
        aboutEventLL = r.findViewById(R.id.aboutEventLL);
        eventTimeTable = r.findViewById(R.id.eventTimeTable);
        timeTableHeader = r.findViewById(R.id.timeTableHeader);
        noDataFoundLL = r.findViewById(R.id.noDataFoundLL);
        description = r.findViewById(R.id.description);
        aboutEvent = r.findViewById(R.id.aboutEvent);
        eventIterary = r.findViewById(R.id.eventIterary);
        bagTextId = r.findViewById(R.id.bagTextId);
        eventTitle = r.findViewById(R.id.eventTitle);
        hosted = r.findViewById(R.id.hosted);
        eventStartTime = r.findViewById(R.id.eventStartTime);
        location = r.findViewById(R.id.location);
        recyclerView = r.findViewById(R.id.recyclerView);
        aboutEventLine = r.findViewById(R.id.aboutEventLine);
        eventLine = r.findViewById(R.id.eventLine);
        // Each include's id names the root of the included layout, and that root is what its
        // nested binding wraps.
        buyLayout = LayoutBuyBinding.bind(r.findViewById(R.id.buyLayout));
        noCourseFound = LayoutNoDataBinding.bind(r.findViewById(R.id.noCourseFound));
    }

    public static FragmentEventManagementBinding inflate(LayoutInflater i) { return inflate(i, null, false); }

    public static FragmentEventManagementBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
        // The parent only supplies layout params; attaching happens on the next line.
        View v = i.inflate(R.layout.fragment_event_management, p, false);
        // attach true requires a non-null parent.
        if (attach) p.addView(v);
        return bind(v);
    }

    /**
     * Every call creates a new binding and looks up every view again.
     */
    public static FragmentEventManagementBinding bind(View v) { return new FragmentEventManagementBinding(v); }
}
