// Stand-in for the ImagePicker library (com.linchaolong.android.imagepicker, not served by Maven Central):
// the crop settings and the crop itself (centre crop to the aspect ratio, scale, oval mask).
package com.linchaolong.android.imagepicker.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage {

    public static class ActivityBuilder {
        private CropImageView.CropShape mCropShape = CropImageView.CropShape.RECTANGLE;
        private int mRequestedWidth;
        private int mRequestedHeight;
        private int mAspectX;
        private int mAspectY;

        /** Only affects an interactive crop frame, which this crop does not have. */
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        /** Only affects an interactive crop frame, which this crop does not have. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            mCropShape = cropShape;
            return this;
        }

        /** The result fits inside this size, keeping the aspect ratio. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            mRequestedWidth = width;
            mRequestedHeight = height;
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            mAspectX = aspectX;
            mAspectY = aspectY;
            return this;
        }

        /** Crops the centre of the image at source and writes the result to a cache file, whose file Uri it returns. */
        public Uri crop(Context context, Uri source) throws IOException {
            ContentResolver resolver = context.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(resolver, source, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width <= 0 || height <= 0) throw new IOException("not an image: " + source);
            int cropWidth = width;
            int cropHeight = height;
            if (mAspectX > 0 && mAspectY > 0) {
                if ((long) width * mAspectY > (long) height * mAspectX) {
                    cropWidth = (int) ((long) height * mAspectX / mAspectY);
                } else {
                    cropHeight = (int) ((long) width * mAspectY / mAspectX);
                }
            }
            float scale = 1;
            if (mRequestedWidth > 0 && mRequestedHeight > 0) {
                scale = Math.min(1f, Math.min((float) mRequestedWidth / cropWidth, (float) mRequestedHeight / cropHeight));
            }
            int outWidth = Math.max(1, Math.round(cropWidth * scale));
            int outHeight = Math.max(1, Math.round(cropHeight * scale));

            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (cropWidth / (options.inSampleSize * 2) >= outWidth && cropHeight / (options.inSampleSize * 2) >= outHeight) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(resolver, source, options);
            if (bitmap == null) throw new IOException("cannot decode " + source);
            float k = (float) bitmap.getWidth() / width;
            int left = Math.round((width - cropWidth) / 2f * k);
            int top = Math.round((height - cropHeight) / 2f * k);
            Rect from = new Rect(left, top, left + Math.round(cropWidth * k), top + Math.round(cropHeight * k));

            Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            boolean oval = mCropShape == CropImageView.CropShape.OVAL;
            if (oval) {
                canvas.drawOval(new RectF(0, 0, outWidth, outHeight), paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            canvas.drawBitmap(bitmap, from, new Rect(0, 0, outWidth, outHeight), paint);
            bitmap.recycle();

            File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + (oval ? ".png" : ".jpg"));
            OutputStream out = new FileOutputStream(file);
            try {
                result.compress(oval ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
                result.recycle();
            }
            return Uri.fromFile(file);
        }

        private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) throw new IOException("cannot open " + uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }
    }
}
