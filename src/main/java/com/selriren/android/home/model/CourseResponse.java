package com.selriren.android.home.model;

import com.selriren.android.Model.Courselist;

import java.util.List;

// The get_courses reply: one page of courses and the page size.
public class CourseResponse {
    public List<Courselist> data;
    public int limit;
}
