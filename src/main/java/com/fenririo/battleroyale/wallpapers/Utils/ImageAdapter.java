/*
 * Supplies a ViewPager with one ImageView page per image, and loads each image's link through
 * Glide. Pages are built when needed in instantiateItem and removed in destroyItem. The returned
 * ImageView serves as the page key, and isViewFromObject matches it by identity.
 */
package com.fenririo.battleroyale.wallpapers.Utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenririo.battleroyale.wallpapers.Classes.image;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter{

    private ArrayList<image> images;
    private Context ctx;

    public ImageAdapter(Context ctx, ArrayList<image> images)
    {
        this.ctx = ctx;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Reads the list size live. After the list changes, the pager must be told through
        // notifyDataSetChanged.
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView img = new ImageView(ctx);
        // Fills the whole page and crops the edges that don't fit.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(ctx).load(images.get(position).getLink()).into(img);
        // The ViewPager places pages by position, so adding the view at child index 0 does not set
        // its order.
        container.addView(img, 0);

        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o)
    {
        return(view == o);
    }
}
