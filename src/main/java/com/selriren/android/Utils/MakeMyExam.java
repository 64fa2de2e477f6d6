/*
 * Application subclass that opens the database at startup and keeps the logged-in user id in a
 * static field, which NetworkCall reads for its userid header.
 */
package com.selriren.android.Utils;

import android.app.Application;

import com.selriren.android.Room.UtkashRoom;

public class MakeMyExam extends Application {
    public static String userId = "";
    public static boolean anythingChanges;
    private static MakeMyExam instance;

    public static MakeMyExam getInstance() {
        return instance;
    }

    public static String getUserId_2() {
        return userId;
    }

    public static long getTime_server() {
        // Device clock in whole seconds since the epoch.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UtkashRoom.getAppDatabase(this);
        String id = SharedPreference.getInstance().getString("user_id");
        // An empty stored id leaves userId empty, so requests send an empty userid header.
        if (!id.isEmpty()) userId = id;
    }
}
