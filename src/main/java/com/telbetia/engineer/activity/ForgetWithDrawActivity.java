/*
 * Fills BaseFragmentActivity's two hooks: a new ForgetWithDrawFragment on each call, and the
 * toolbar title 找回提现密码 (recover withdrawal password).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.ForgetWithDrawFragment;

public class ForgetWithDrawActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new ForgetWithDrawFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "找回提现密码";
    }
}
