// Stands in for the app's sign-in service: the signed-in user is the id in setting "sign_in_user" (default "1").
package com.selriren.signin;

import android.content.Context;

import com.selriren.android.Utils.SharedPreference;

public class SignIn {
    public static String userId(Context context) {
        String id = SharedPreference.getInstance().getString("sign_in_user");
        return id.isEmpty() ? "1" : id;
    }
}
