/*
 * Pairs course_detail with a tiles list that Gson fills with untyped maps and lists.
 */
package com.selriren.android.Model.COURSEDETAIL;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {
    @SerializedName("course_detail")
    public CourseDetailData courseDetail;
    public ArrayList<Object> tiles;
}
