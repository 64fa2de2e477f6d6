package com.selriren.android.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class CourseDetailTable {
    @PrimaryKey(autoGenerate = true)
    public int pk;
    public String course_title, course_id, cover_image, desc_header_image, description, mrp, course_sp, validity,
            is_purchased, is_activated, token_activation, tax, view_type, is_combo, avg_rating, user_rated, stocks,
            author_title, user_id, content_type, display_locked, is_gst, skip_payment, cat_type, delivery_charge,
            txn_id, event_location, location, start_date, end_date;
    public String extra_json; // raw JSON text
}
