/*
 * Hosts a new WebViewFragment with the toolbar title meaning "details", the same title
 * UsedMachineDetailActivity uses.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.WebViewFragment;

public class WebViewActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new WebViewFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "详情";
    }
}
