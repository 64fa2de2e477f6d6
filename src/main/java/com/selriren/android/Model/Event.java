package com.selriren.android.Model;

// One time-table entry of an event; start/end are epoch seconds.
public class Event {
    public String start, end, activity;
}
