/*
 * Industry news detail screen: BaseFragmentActivity hosts a new IndustryInfoDetailFragment under
 * the same generic detail title as HomeServiceDetailActivity.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.IndustryInfoDetailFragment;

/**
 * 行业资讯详情
 */
public class IndustryInfoDetailActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new IndustryInfoDetailFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "详情";
    }
}
