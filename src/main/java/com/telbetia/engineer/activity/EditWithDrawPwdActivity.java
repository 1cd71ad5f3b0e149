/*
 * Fills BaseFragmentActivity's two hooks: a new EditWithDrawFragment on each call, and the toolbar
 * title 修改提现密码 (change withdrawal password).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.EditWithDrawFragment;

public class EditWithDrawPwdActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new EditWithDrawFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "修改提现密码";
    }
}
