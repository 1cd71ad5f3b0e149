/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new
 * PublishCommonSenseFragment and getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.PublishCommonSenseFragment;

public class PublishCommonSenseActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new PublishCommonSenseFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "发布维修常识";
    }
}
