/*
 * Holds one course's detail values as strings, including flags such as is_combo and is_gst kept as
 * text. Four fields use @SerializedName to map snake_case JSON keys to camelCase names, and
 * extra_json nests an ExtraJson.
 */
package com.selriren.android.Model.COURSEDETAIL;

import com.google.gson.annotations.SerializedName;
import com.selriren.android.Model.ExtraJson;

public class CourseDetailData {
    public String title, mrp, tax, validity, id, cover_image, is_combo, description, avg_rating, user_rated, stocks,
            skip_payment, cat_type, delivery_charge, is_activated, txn_id, is_gst, display_locked, token_activation,
            start_date, end_date, event_location, location;
    @SerializedName("course_sp")
    public String courseSp;
    @SerializedName("desc_header_image")
    public String descHeaderImage;
    @SerializedName("is_purchased")
    public String isPurchased;
    @SerializedName("view_type")
    public String viewType;
    public Author author;
    public ExtraJson extra_json;
}
