/*
 * Receives, on the main thread, the files that s3ImageUploading uploaded.
 */
package com.selriren.android.Utils.AmazonUpload;

import com.selriren.android.Model.MediaFile;

import java.util.ArrayList;

public interface AmazonCallBack {
    void onS3UploadData(ArrayList<MediaFile> images);
}
