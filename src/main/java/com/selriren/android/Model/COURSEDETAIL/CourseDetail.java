/*
 * Top-level wrapper whose data field holds this package's Data object.
 */
package com.selriren.android.Model.COURSEDETAIL;

public class CourseDetail {
    public Data data;
}
