/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new PublishQiuzuFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.PublishQiuzuFragment;

public class PublishQiuzuActicity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new PublishQiuzuFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "发布设备求租";
    }
}
