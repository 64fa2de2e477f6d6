/*
 * Gson model for one cart row, made of public strings; SerializedName maps three snake_case JSON
 * keys onto camel-case fields.
 */
package com.selriren.android.book_theme_2.models;

import com.google.gson.annotations.SerializedName;

public class Cartdata {
    public String id, quantity, mrp, desc_header_image, stocks;
    @SerializedName("course_name")
    public String courseName;
    @SerializedName("total_price")
    public String totalPrice;
    @SerializedName("user_rated")
    public String userRated;
}
