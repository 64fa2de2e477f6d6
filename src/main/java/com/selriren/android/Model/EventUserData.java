/*
 * One user's image, name, city, state and creation_time, all as strings.
 */
package com.selriren.android.Model;

public class EventUserData {
    public String user_image, name, city, state, creation_time;
}
