// Stands in for com.theartofdev.edmodo:android-image-cropper (not served here): no cropping, the image comes back as picked.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static ActivityBuilder activity(Uri uri) { return new ActivityBuilder(uri); }

    public static ActivityResult getActivityResult(Intent data) { return new ActivityResult(data.getData()); }

    public static final class ActivityBuilder {
        private final Uri uri;

        ActivityBuilder(Uri uri) { this.uri = uri; }

        /**
         * The guidelines option is ignored here, while the library's builder keeps it for the crop
         * screen.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) { return this; }

        /** The result arrives in fragment.onActivityResult with request code 203. */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(new Intent(context, CropImageActivity.class).setData(uri), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) { this.uri = uri; }

        public Uri getUri() { return uri; }
    }
}
