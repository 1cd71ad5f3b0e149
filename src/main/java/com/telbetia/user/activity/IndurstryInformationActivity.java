/*
 * Industry news screen: BaseFragmentActivity hosts a new IndustryInformationFragment, and the
 * toolbar title is read from the homePage_indury_info string resource on each call.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.R;
import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.IndustryInformationFragment;

/**
 * 行业资讯
 */
public class IndurstryInformationActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new IndustryInformationFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.homePage_indury_info);
    }
}
