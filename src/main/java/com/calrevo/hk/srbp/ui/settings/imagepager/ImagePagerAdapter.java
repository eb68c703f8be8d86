/*
 * Turns a list of image urls into pager pages. Each page is a plain ImageView created in code, and
 * onBindViewHolder asks GlideAppUtil to load the url at that position into it. The list is kept as
 * given, not copied, so the pager sees a change to it only after the adapter is notified.
 */
package com.calrevo.hk.srbp.ui.settings.imagepager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.srbp.util.GlideAppUtil;

import java.util.List;

/**
 * One full-size page per image url, for a ViewPager2 (user manual, big image preview).
 */
public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    private List<String> mList;

    public ImagePagerAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewPager2 requires pages that fill the pager.
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER scales the whole image into the page and keeps its aspect ratio, so nothing
        // is cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A recycled holder gets the new position's url loaded into the same ImageView.
        GlideAppUtil.loadImageView(mContext, mList.get(position), holder.mIvImage);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the holder's itemView itself, kept with its ImageView type so binding needs no
         * lookup or cast.
         */
        public ImageView mIvImage;

        public ViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            mIvImage = itemView;
        }
    }
}
