/*
 * Overrides the BaseFragmentActivity hooks. getFragment builds a new MyPublishNewFragment, not a
 * MyPublishFragment, each time it is called, and getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.MyPublishNewFragment;

public class MyPublishActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        MyPublishNewFragment myPublishFragment = new MyPublishNewFragment();
        return myPublishFragment;
    }


    @Override
    protected String getToolbarTitle() {
        return "我的发布";
    }
}
