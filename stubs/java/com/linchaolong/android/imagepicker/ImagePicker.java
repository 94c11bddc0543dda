// Stand-in for the ImagePicker library (com.linchaolong.android.imagepicker, not served by Maven Central):
// picks an image through the system chooser and crops it in code, with no crop screen.
package com.linchaolong.android.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.linchaolong.android.imagepicker.cropper.CropImage;

import java.io.IOException;
import java.util.Arrays;

public class ImagePicker {
    private static final int REQUEST_PICK = 0x3a1;
    private String mTitle;
    private boolean mCropImage;
    private Callback mCallback;

    public abstract static class Callback {
        public abstract void onPickImage(Uri imageUri);

        public abstract void onCropImage(Uri imageUri);

        public abstract void cropConfig(CropImage.ActivityBuilder builder);

        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
            Log.w("ImagePicker", "permission denied: " + Arrays.toString(permissions));
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setCropImage(boolean cropImage) {
        mCropImage = cropImage;
    }

    public void startChooser(Activity activity, Callback callback) {
        mCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, mTitle), REQUEST_PICK);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null || mCallback == null) {
            return;
        }
        Uri picked = data.getData();
        mCallback.onPickImage(picked);
        if (!mCropImage) return;
        CropImage.ActivityBuilder builder = new CropImage.ActivityBuilder();
        mCallback.cropConfig(builder);
        try {
            mCallback.onCropImage(builder.crop(activity, picked));
        } catch (SecurityException e) {
            mCallback.onPermissionDenied(REQUEST_PICK, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_DENIED});
        } catch (IOException e) {
            Toast.makeText(activity, "图片裁剪失败", Toast.LENGTH_SHORT).show();
        }
    }
}
