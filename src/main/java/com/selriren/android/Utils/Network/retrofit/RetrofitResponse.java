package com.selriren.android.Utils.Network.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class RetrofitResponse {
    /** Shows the server's message; auth_code needs no handling here. */
    public static void GetApiData(Context context, String authCode, String message, boolean flag) {
        if (!TextUtils.isEmpty(message)) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
