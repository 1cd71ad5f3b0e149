/*
 * Home visit detail screen: BaseFragmentActivity hosts a new HomeServiceDetailFragment under a
 * generic detail title that IndustryInfoDetailActivity also uses.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.HomeServiceDetailFragment;

/**
 * 上门详情
 */
public class HomeServiceDetailActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new HomeServiceDetailFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "详情";
    }
}
