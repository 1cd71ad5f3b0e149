package com.telbetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The home page's BannerViewpPager, whose height the page sets from the screen width.
 */
public class HomeBannerViewpPager extends BannerViewpPager {

    public HomeBannerViewpPager(Context context) {
        super(context);
    }

    public HomeBannerViewpPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the banner height in pixels.
     */
    public void setH(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
