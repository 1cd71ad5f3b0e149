/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new MyFollowFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.MyFollowFragment;

public class MyFollowActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new MyFollowFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "我的关注";
    }
}
