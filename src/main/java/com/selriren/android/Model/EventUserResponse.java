/*
 * Wraps a reply whose data holds a list of users and two counts kept as strings; @SerializedName
 * maps the snake_case keys.
 */
package com.selriren.android.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventUserResponse {
    public Data data;

    public static class Data {
        @SerializedName("users_checked_in")
        public List<EventUserData> usersCheckedIn;
        @SerializedName("check_in_users")
        public String checkInUsers;
        @SerializedName("total_registered_user")
        public String totalRegisteredUser;
    }
}
