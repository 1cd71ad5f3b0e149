/*
 * Overrides the BaseFragmentActivity hooks. getFragment builds a new PublishUsedMachineFragment on
 * each call and returns it, and getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.PublishUsedMachineFragment;

public class PublishUsedMachineActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        PublishUsedMachineFragment fragment = new PublishUsedMachineFragment();
        return fragment;
    }

    @Override
    protected String getToolbarTitle() {
        return "发布二手设备";
    }

}
