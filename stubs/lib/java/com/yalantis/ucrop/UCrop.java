/*
 * start() reads only the copied image's bounds, so the reported size is that of the uncropped
 * source, and any IOException or RuntimeException becomes RESULT_ERROR with the exception under
 * EXTRA_ERROR.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for uCrop: no crop screen; start() copies the source image to the destination as the
 * "cropped" image and hands the result to the fragment's onActivityResult like the crop screen.
 */
public class UCrop {

    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri mSource;
    private final Uri mDestination;
    private Options mOptions = new Options();
    private UCropImageEngine mImageEngine;

    private UCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        mOptions = options;
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        mImageEngine = engine;
    }

    public void start(Activity activity, final Fragment fragment, final int requestCode) {
        final Intent result = new Intent();
        int resultCode;
        try {
            copy(activity.getContentResolver(), mSource, mDestination);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(mDestination)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            result.putExtra(EXTRA_OUTPUT_URI, mDestination);
            result.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, bounds.outWidth);
            result.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, bounds.outHeight);
            // A 400x300 image gives 1.3333. An undecodable one leaves both bounds at -1 and the
            // ratio at 0. Real uCrop also returns the crop offsets, which this stub never sets.
            result.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO,
                    bounds.outHeight > 0 ? (float) bounds.outWidth / bounds.outHeight : 0f);
            resultCode = Activity.RESULT_OK;
        } catch (IOException | RuntimeException e) {
            result.putExtra(EXTRA_ERROR, e);
            resultCode = RESULT_ERROR;
        }
        // 与裁剪页返回一样，稍后在主线程交回结果
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If the fragment is detached by then, the result is dropped.
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, code, result);
                }
            }
        });
    }

    private static void copy(ContentResolver resolver, Uri from, Uri to) throws IOException {
        OutputStream target;
        if (ContentResolver.SCHEME_FILE.equals(to.getScheme())) {
            File file = new File(to.getPath());
            file.getParentFile().mkdirs();
            target = new FileOutputStream(file);
        } else {
            target = resolver.openOutputStream(to);
        }
        try (InputStream in = resolver.openInputStream(from);
             OutputStream out = target) {
            if (in == null || out == null) {
                throw new IOException("cannot open " + from + " or " + to);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Crop screen options; the stand-in has no crop screen, so they are only kept.
     */
    public static class Options {

        private boolean mCircleDimmedLayer;
        private boolean mForbidSkipCrop;
        private float mMaxScaleMultiplier;

        public void setCircleDimmedLayer(boolean isCircle) {
            mCircleDimmedLayer = isCircle;
        }

        public void isForbidSkipMultipleCrop(boolean isForbidSkipCrop) {
            mForbidSkipCrop = isForbidSkipCrop;
        }

        public void setMaxScaleMultiplier(float maxScaleMultiplier) {
            mMaxScaleMultiplier = maxScaleMultiplier;
        }
    }
}
