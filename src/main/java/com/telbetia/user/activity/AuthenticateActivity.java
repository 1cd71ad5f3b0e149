/*
 * Gives BaseFragmentActivity a new AuthenticateFragment and the toolbar title "工程师认证". The
 * certification form itself lives in the fragment, not in this activity.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.AuthenticateFragment;

/**
 * Hosts AuthenticateFragment (the engineer certification form).
 */
public class AuthenticateActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new AuthenticateFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "工程师认证";
    }
}
