package com.selriren.android.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.selriren.android.Model.ExtraJson;

// Keyed so a refetch replaces a cached course instead of adding a duplicate row.
@Entity(primaryKeys = {"main_id", "user_id", "course_id"})
public class CourseDataTable {
    @NonNull
    public String main_id = "", user_id = "", course_id = "";
    public String title, cover_image, mrp, course_sp, validity, subject_id, lang_id, desc_header_image, avg_rating,
            user_rated, is_purchased, combo_course_ids, cat_type, stocks, delivery_charge, delivery_charge_out_of_india,
            cart_quantity, type_id, category;
    public ExtraJson extra_json;
}
