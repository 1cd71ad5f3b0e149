/*
 * Supplies BaseFragmentActivity with a new AboutUsFragment and the toolbar title "关于我们". The rest
 * of the screen comes from the base class.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.AboutUsFragment;

/**
 * Hosts the static AboutUsFragment.
 */
public class AboutUsActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new AboutUsFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "关于我们";
    }
}
