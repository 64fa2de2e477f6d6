/*
 * Holds one course or event entry, with every value a string except the nested extra_json and the
 * isEvent flag. Gson fills it through the empty constructor and reads course_sp and
 * desc_header_image into camelCase fields. Two constructors rebuild entries from cached rows. They
 * fill different subsets of fields and leave the rest null, so code that reads a rebuilt entry
 * must know which constructor made it.
 */
package com.selriren.android.Model;

import com.google.gson.annotations.SerializedName;

// A course or event as get_courses returns it.
public class Courselist {
    public String id, title, cover_image, mrp, validity, subject_id, lang_id, avg_rating, user_rated, is_purchased,
            combo_course_ids, cat_type, stocks, delivery_charge, delivery_charge_out_of_india, cart_quantity, type_id,
            location, locations, start_date, end_date, description, token_activation;
    @SerializedName("course_sp")
    public String courseSp;
    @SerializedName("desc_header_image")
    public String descHeaderImage;
    public ExtraJson extra_json;
    /**
     * False unless the event constructor sets it or the JSON has a key named isEvent.
     */
    public boolean isEvent;

    public Courselist() {
    }

    // BookStoreActivity: rebuilt from CourseDataTable.
    public Courselist(String id, String title, String cover_image, String mrp, String courseSp, String validity,
                      String subject_id, String lang_id, String descHeaderImage, ExtraJson extra_json,
                      String avg_rating, String user_rated, String is_purchased, String combo_course_ids,
                      String token_activation, String cat_type, String stocks, String delivery_charge,
                      String delivery_charge_out_of_india, String cart_quantity) {
        // Leaves type_id, location, locations, start_date, end_date and description null, and
        // isEvent false. Every parameter before extra_json is a String, so a swapped argument
        // still compiles and lands in the wrong field.
        this.id = id;
        this.title = title;
        this.cover_image = cover_image;
        this.mrp = mrp;
        this.courseSp = courseSp;
        this.validity = validity;
        this.subject_id = subject_id;
        this.lang_id = lang_id;
        this.descHeaderImage = descHeaderImage;
        this.extra_json = extra_json;
        this.avg_rating = avg_rating;
        this.user_rated = user_rated;
        this.is_purchased = is_purchased;
        this.combo_course_ids = combo_course_ids;
        this.token_activation = token_activation;
        this.cat_type = cat_type;
        this.stocks = stocks;
        this.delivery_charge = delivery_charge;
        this.delivery_charge_out_of_india = delivery_charge_out_of_india;
        this.cart_quantity = cart_quantity;
    }

    // EventsListingFragment: rebuilt from CourseDataTable in that fragment's column mapping.
    public Courselist(String id, String title, String cover_image, String mrp, String courseSp, String validity,
                      String description, String location, String descHeaderImage, ExtraJson extra_json,
                      String start_date, String end_date, String is_purchased, String combo_course_ids,
                      String token_activation, String locations, boolean isEvent) {
        // Leaves subject_id, lang_id, avg_rating, user_rated, cat_type, stocks, type_id,
        // cart_quantity and both delivery charges null. Its seventh and eighth parameters take
        // description and location, where the other constructor takes subject_id and lang_id.
        this.id = id;
        this.title = title;
        this.cover_image = cover_image;
        this.mrp = mrp;
        this.courseSp = courseSp;
        this.validity = validity;
        this.description = description;
        this.location = location;
        this.descHeaderImage = descHeaderImage;
        this.extra_json = extra_json;
        this.start_date = start_date;
        this.end_date = end_date;
        this.is_purchased = is_purchased;
        this.combo_course_ids = combo_course_ids;
        this.token_activation = token_activation;
        this.locations = locations;
        this.isEvent = isEvent;
    }
}
