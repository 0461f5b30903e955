/*
 * Takes an image handed over as Base64 text, asks for the storage read and write permissions, then
 * decodes the image and adds it to the device's image store. A toast reports success or failure.
 * The decode and save run only from the permission helper's granted callback. A denial shows an
 * error toast and saves nothing.
 */
package com.pelnonor.pandastudent.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.pandalibrary.common.utils.PermissionHelper;
import com.pelnonor.pandastudent.R;

/**
 * Saves an image a web page hands over as Base64 (plain or as a data URI) to the gallery, after
 * the storage permission is granted.
 */
public class ImageSaver {

    private final String imageData;
    private final PermissionHelper permissionHelper;
    private final Activity activity;

    public ImageSaver(String imageData, PermissionHelper permissionHelper, Activity activity) {
        this.imageData = imageData;
        this.permissionHelper = permissionHelper;
        this.activity = activity;
    }

    public void save() {
        // A null or empty string returns here without asking for permission or showing any
        // message.
        if (TextUtils.isEmpty(imageData)) {
            return;
        }
        permissionHelper.request(activity.getString(R.string.permission_write_and_read),
                new PermissionHelper.Callback() {
                    @Override
                    public void onGranted(String... permission) {
                        saveToGallery();
                    }

                    @Override
                    public void onDenied(String... permission) {
                        ToastUtils.showError(R.string.permission_write_and_read);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void saveToGallery() {
        String data = imageData;
        // A data URI such as "data:image/png;base64,<payload>" keeps only the text after its first
        // comma. Text that does not start with "data:" is decoded whole.
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        Bitmap bitmap;
        // Bad Base64 throws IllegalArgumentException, and bytes that are not an image make
        // decodeByteArray return null. Both cases end in the same failure toast.
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            ToastUtils.showError(R.string.save_failed);
            return;
        }
        // insertImage returns the new item's content URI as a string, or null when the insert
        // fails. The title carries the current time in milliseconds.
        String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "img" + System.currentTimeMillis(), null);
        if (saved == null) {
            ToastUtils.showError(R.string.save_failed);
            return;
        }
        // The scan broadcast makes the new image show up in gallery apps.
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.parse(saved));
        activity.sendBroadcast(scan);
        ToastUtils.showSuccess(R.string.save_success);
    }
}
