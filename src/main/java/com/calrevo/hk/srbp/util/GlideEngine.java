/*
 * Lets PictureSelector load its images through Glide by implementing ImageEngine. Every method
 * first passes the context to ImageLoaderUtils.assertValidRequest and returns without loading when
 * that check fails. createGlideEngine hands out one shared instance, which holds no state of its
 * own.
 */
package com.calrevo.hk.srbp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector 的图片加载引擎（Glide）
 */
public class GlideEngine implements ImageEngine {

    /**
     * Shared instance, created on the first call to createGlideEngine.
     */
    private static GlideEngine sInstance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        // The outer check skips the lock once the instance exists; the inner check, under the
        // lock, stops two threads that both saw null from creating two.
        if (sInstance == null) {
            synchronized (GlideEngine.class) {
                if (sInstance == null) {
                    sInstance = new GlideEngine();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // override makes Glide decode to the given pixel size instead of measuring the view.
        Glide.with(context)
                .load(url)
                .override(maxWidth, maxHeight)
                .into(imageView);
    }

    /**
     * 相册目录封面
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // Loaded as a Bitmap, so an animated image shows as one still frame, decoded at 180 x 180
        // pixels and cropped to fill that square.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 图片列表的缩略图
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // Grid thumbnails decode at 200 x 200, and centerCrop fills the square by cutting the
        // longer side of a non-square image.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        // Pauses the loads of the request manager Glide keeps for this context; resumeRequests
        // with the same context restarts them.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }
}
