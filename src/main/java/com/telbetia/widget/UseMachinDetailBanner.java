/*
 * Turns plain picture URLs into BannerListBean entries, setting only the picture, and hands them
 * to the BannerViewpPager it holds as its single child. The pause and resume calls are passed
 * straight through to that banner.
 */
package com.telbetia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telbetia.model.IndexVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture banner of a machine detail page: a BannerViewpPager fed with plain picture URLs.
 */
public class UseMachinDetailBanner extends FrameLayout {

    private final BannerViewpPager mBanner;

    public UseMachinDetailBanner(Context context) {
        this(context, null);
    }

    public UseMachinDetailBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBanner = new BannerViewpPager(context);
        addView(mBanner);
    }

    /**
     * The order of urls is kept, and an empty list hands the banner an empty list.
     */
    public void loadBannerData(List<String> urls) {
        List<IndexVO.BannerListBean> banners = new ArrayList<>();
        for (String url : urls) {
            IndexVO.BannerListBean banner = new IndexVO.BannerListBean();
            banner.setPic(url);
            banners.add(banner);
        }
        mBanner.loadBannerData(banners);
    }

    public void onBannerPause() {
        mBanner.onBannerPause();
    }

    public void onBannerResume() {
        mBanner.onBannerResume();
    }
}
