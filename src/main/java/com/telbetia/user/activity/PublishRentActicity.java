/*
 * Overrides the BaseFragmentActivity hooks. getFragment builds a new PublishRentFragment on each
 * call and returns it, and getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.PublishRentFragment;

public class PublishRentActicity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        PublishRentFragment publishRentFragment = new PublishRentFragment();
        return publishRentFragment;
    }

    @Override
    protected String getToolbarTitle() {
        return "发布设备出租";
    }
}
