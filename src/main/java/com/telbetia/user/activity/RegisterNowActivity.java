/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new RegisterNowFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.RegisterNowFragment;

public class RegisterNowActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new RegisterNowFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "注册账号";
    }
}
