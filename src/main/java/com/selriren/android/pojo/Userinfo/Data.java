/*
 * Gson fills these fields from the user reply by name; profile_picture lands in a private field
 * read through getProfilePicture.
 */
package com.selriren.android.pojo.Userinfo;

import com.google.gson.annotations.SerializedName;

// The signed-in user.
public class Data {
    public String id, name, mobile, email, state, city, is_expert;
    @SerializedName("profile_picture")
    private String profilePicture;

    public String getProfilePicture() {
        return profilePicture;
    }
}
