/*
 * Static helpers for the UI and utilities: system-bar and screenshot flags, dp conversion,
 * connectivity checks, one shared progress dialog, time formatting, and checks for Indian mobile
 * numbers and PIN codes. NetworkCall shows and hides the shared dialog around requests.
 */
package com.selriren.android.Utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helper {
    public static int grideHeight, grideWidth;
    private static ProgressDialog progressDialog;

    public static void setSystemBarLight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs the flag into the existing ones so other system-UI settings stay; the flag asks for
        // dark status-bar icons.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void enableScreenShot(Activity activity) {
        // Clearing FLAG_SECURE allows screenshots and screen recording of this window again.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Example: 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void showInternetToast(Context context) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    /** One shared dialog; NetworkCall hides it when a reply comes. */
    public static void showProgressDialog(Context context) {
        // Dismisses any earlier dialog first, so only one is tracked at a time.
        hideProgressDialog();
        progressDialog = ProgressDialog.show(context, null, "Please wait...");
    }

    public static void hideProgressDialog() {
        // Does nothing when no dialog is showing, and clears the reference either way.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }

    public static String getTimeOnly(long millis) {
        // Uses the device time zone and locale; for example, 14:05 becomes 02:05 PM in English.
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    public static String getDateTime(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    public static void logPrinter(String tag, String level, String message, String extra) {
        Log.d(tag, level + ": " + message + " " + extra);
    }

    public static boolean isInValidIndianMobile(String mobile) {
        // Returns true when the number is not exactly ten digits starting with 6 to 9: 9876543210
        // gives false, while +919876543210 or 5876543210 gives true.
        return !mobile.matches("[6-9]\\d{9}");
    }

    public static boolean isValidPinCode(String pin) {
        // Six digits with a non-zero first digit: 110001 passes and 011001 fails.
        return pin.matches("[1-9]\\d{5}");
    }

    public static void downloadFile(Context context, String url, String title) {
        Uri uri = Uri.parse(url);
        // The file is saved in the app's own external Downloads folder under the URL's last path
        // segment, and the notification stays after completion.
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
