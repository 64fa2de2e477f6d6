/*
 * Keeps one shared instance that reads and writes strings in the private "app_prefs" preferences
 * file, with an empty string for a missing key. getLoggedInUser reads the profile JSON stored
 * under "user_data" and turns it into a Data object with Gson.
 */
package com.selriren.android.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selriren.android.pojo.Userinfo.Data;

public class SharedPreference {
    private static final SharedPreference instance = new SharedPreference();

    public static SharedPreference getInstance() {
        return instance;
    }

    // Looked up each time, so it always follows the current Application.
    private SharedPreferences prefs() {
        return MakeMyExam.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public Data getLoggedInUser() {
        String json = getString("user_data");
        // A missing or empty user_data gives null instead of reaching the parser.
        return json.isEmpty() ? null : new Gson().fromJson(json, Data.class);
    }
}
