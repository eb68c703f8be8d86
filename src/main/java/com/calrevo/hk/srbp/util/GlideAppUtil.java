/*
 * Static helpers that hand image loading to Glide: each method builds a request from a context and
 * a source (URL string, Uri, resource id or Base64 text) and either binds it to an ImageView or
 * passes the decoded Bitmap to an ImageLoadCallBack. Rounded-corner loads turn the local
 * ImageCornerType enum into the transformation library's CornerType through convert. The methods
 * keep no shared state; caching is chosen per call, and some overloads turn off both the memory
 * and disk cache so the image is fetched again each time.
 */
package com.calrevo.hk.srbp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.GlideApp;
import com.calrevo.hk.srbp.GlideRequest;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

public class GlideAppUtil {

    /**
     * Same placeholder handling as the four-argument loadImageView, but Glide's memory cache is
     * skipped and disk caching is off, so every call fetches url again and a changed image behind
     * the same URL is shown.
     */
    public static void loadImageViewWithoutCache(Context context, String url, ImageView imageView, int defResId) {
        RequestOptions opt = new RequestOptions();
        // 占位符也可以是一个Drawable对象，若有需要，自行替换~
        opt.placeholder(defResId);
        // Along with the placeholder, defResId is set as the error image for a failed load and as
        // the fallback shown when url is null.
        opt.error(defResId);
        opt.fallback(defResId);

        opt.skipMemoryCache(true);
        opt.diskCacheStrategy(DiskCacheStrategy.NONE);

        GlideApp.with(context)
                .load(url)
                .apply(opt)
                .into(imageView);
    }

    public static void loadImageView(Context context, String url, ImageView imageView, int defResId) {
        RequestOptions opt = new RequestOptions();
        // 占位符也可以是一个Drawable对象，若有需要，自行替换~
        opt.placeholder(defResId);
        opt.error(defResId);
        opt.fallback(defResId);
        GlideApp.with(context)
                .load(url)
                .apply(opt)
                .into(imageView);
    }


    public static void loadRoundedCornerImageView(Context context, String url, final ImageView imageView, int defResId, int dp, ImageCornerType type) {
        // A null type must return here because convert switches on its argument and would throw
        // NullPointerException; NONE means no rounding, so the plain placeholder loader is used
        // instead.
        if (type == null || type == ImageCornerType.NONE) {
            loadImageView(context, url, imageView, defResId);
            return;
        }

        // The placeholder resource is loaded as a thumbnail with the same corner transformation,
        // so it looks rounded like the final image until the URL resolves; the margin argument is
        // 0.
        GlideRequest<Drawable> thumbnailRequest = GlideApp.with(context)
                .load(defResId)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(dp, 0, convert(type))));

        // DiskCacheStrategy.ALL keeps both the downloaded data and the transformed result on disk,
        // so later loads of the same url with the same corner settings need not fetch again.
        GlideApp.with(context)
                .load(url)
                .thumbnail(thumbnailRequest)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(dp, 0, convert(type))))
                .into(imageView);
    }


    /**
     * Default options: Glide's usual caching applies and no placeholder or error image is set.
     */
    public static void loadImageView(Context context, Uri uri, ImageView img) {
        RequestOptions opt = new RequestOptions();
        GlideApp.with(context)
                .load(uri)
                .apply(opt)
                .into(img);
    }

    /**
     * Unlike the overload that takes defResId, this one sets no placeholder and bypasses both
     * caches, so the image is downloaded on every call.
     */
    public static void loadImageView(Context context, String url, ImageView img) {
        RequestOptions opt = new RequestOptions();
        opt.skipMemoryCache(true);
        opt.diskCacheStrategy(DiskCacheStrategy.NONE);
        GlideApp.with(context)
                .load(url)
                .apply(opt)
                .into(img);
    }

    /**
     * Loads a drawable resource id with default options.
     */
    public static void loadImageView(Context context, int imgRes, ImageView img) {
        RequestOptions opt = new RequestOptions();
        GlideApp.with(context)
                .load(imgRes)
                .apply(opt)
                .into(img);
    }

    /**
     * 加载圆角图片
     *
     * @param context
     * @param uri
     * @param imageView
     * @param dpValue   圆角半径
     */
    public static void loadCounrImageView(Context context, String uri, final ImageView imageView, int dpValue, RoundedCornersTransformation.CornerType cornerType) {
        RequestOptions options = new RequestOptions();
        // The single corner transformation is wrapped in a MultiTransformation, which would let
        // more transformations be chained; dpValue is passed unchanged as the radius, with margin
        // 0.
        MultiTransformation multiTransformation = new MultiTransformation<>(new RoundedCornersTransformation(dpValue, 0, cornerType));
        options = options.apply(RequestOptions.bitmapTransform(multiTransformation));
        GlideApp.with(context)
                .load(uri)
                .apply(options)
                .into(imageView);
    }

    /**
     * 获取网络图片资源
     *
     * @param context  上下文
     * @param imageUrl 图片的URL地址
     */
    public static void loadImageView(Context context, String imageUrl, ImageLoadCallBack callback) {
        // asBitmap makes Glide deliver a decoded Bitmap instead of a Drawable; the target is not a
        // view, so the callback receives the result and decides where it goes.
        GlideApp.with(context)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callback.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The error drawable is dropped, so callers learn only that the load
                        // failed.
                        callback.onLoadFailed();
                    }
                });
    }

    /**
     * Receives the outcome of the callback overload of loadImageView: the decoded bitmap on
     * success, or a failure notice.
     */
    public interface ImageLoadCallBack {

        void onResourceReady(Bitmap resource);

        void onLoadFailed();
    }

    /**
     * Corner choice offered to callers; NONE has no CornerType counterpart and is handled in
     * loadRoundedCornerImageView before convert is reached.
     */
    public enum ImageCornerType {
        NONE,
        ALL,
        TOP,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * Maps each constant to the CornerType of the same name; NONE reaches default and becomes ALL,
     * and a null value throws NullPointerException at the switch.
     */
    public static CornerType convert(ImageCornerType value) {
        switch (value) {
            case ALL:
                return CornerType.ALL;
            case TOP:
                return CornerType.TOP;
            case TOP_LEFT:
                return CornerType.TOP_LEFT;
            case TOP_RIGHT:
                return CornerType.TOP_RIGHT;
            case BOTTOM:
                return CornerType.BOTTOM;
            case BOTTOM_LEFT:
                return CornerType.BOTTOM_LEFT;
            case BOTTOM_RIGHT:
                return CornerType.BOTTOM_RIGHT;
            default:
                return CornerType.ALL;
        }
    }

    /**
     * Decodes on the calling thread without Glide or caching; if the bytes are not a supported
     * image, BitmapFactory returns null and the view is cleared.
     */
    public static void loadBase64Image(Context context, String base64, ImageView ivImage) {
        Log.d(AppConfig.LOG_TAG, "### start loadBase64Image.." + base64);
        // Input that is not valid Base64 makes decode throw IllegalArgumentException.
        byte[] b =  Base64.decode(base64, Base64.NO_WRAP );

        ivImage.setImageBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
    }

}
