/*
 * Fills BaseFragmentActivity's two hooks: a new IDVerificationFragment on each call, and the
 * toolbar title 身份验证 (identity verification).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.IDVerificationFragment;

public class IDVerificationActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new IDVerificationFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "身份验证";
    }
}
