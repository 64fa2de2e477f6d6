/*
 * Uploads bitmaps one after another on a background thread and reports the successful ones back on
 * the main thread through AmazonCallBack. Each image is encoded as JPEG and sent with PUT through
 * NetworkCall's shared client, so each request carries the userid header.
 */
package com.selriren.android.Utils.AmazonUpload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selriren.android.Model.MediaFile;
import com.selriren.android.Utils.Network.NetworkCall;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Uploads images with PUT to <base>files/<bucketPath>... (the stub server stands in for S3). */
public class s3ImageUploading {
    private final String bucketPath;
    private final Context context;
    private final AmazonCallBack callback;

    public s3ImageUploading(String unused, String bucketPath, Context context, AmazonCallBack callback, Object extra) {
        this.bucketPath = bucketPath;
        this.context = context;
        this.callback = callback;
    }

    public void execute(ArrayList<MediaFile> files) {
        // Read on the calling thread before the worker starts, so a later change to the base URL
        // does not affect this batch.
        String base = NetworkCall.baseUrl(context);
        new Thread(() -> {
            ArrayList<MediaFile> done = new ArrayList<>();
            long time = System.currentTimeMillis();
            for (int i = 0; i < files.size(); i++) {
                MediaFile f = files.get(i);
                // One timestamp per batch plus the index keeps names distinct within a batch; for
                // example, bucketPath docs/ and index 2 give base + files/docs/<time>_2.jpg.
                String url = base + "files/" + bucketPath + time + "_" + i + ".jpg";
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                f.image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                Request req = new Request.Builder().url(url)
                        .put(RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray())).build();
                try (Response r = NetworkCall.client().newCall(req).execute()) {
                    // The reply's data field replaces the URL when present. A network error or a
                    // non-JSON reply skips the file, so done can be shorter than files.
                    f.file = new JSONObject(r.body().string()).optString("data", url);
                    done.add(f);
                } catch (Exception e) {
                    Log.e("s3ImageUploading", url, e);
                }
            }
            // Posted even when every upload failed, in which case the callback gets an empty list.
            new Handler(Looper.getMainLooper()).post(() -> callback.onS3UploadData(done));
        }).start();
    }
}
