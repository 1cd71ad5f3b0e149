package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.BindAccountFragment;

/**
 * Hosts BindAccountFragment, which reads the extra "userid" from this intent.
 */
public class BindAccountActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new BindAccountFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "绑定手机号";
    }
}
