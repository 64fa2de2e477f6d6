/*
 * An upload's type and URL; Gson skips the Bitmap because it is transient.
 */
package com.selriren.android.Model;

import android.graphics.Bitmap;

public class MediaFile {
    public String file_type, file;
    public transient Bitmap image;
}
