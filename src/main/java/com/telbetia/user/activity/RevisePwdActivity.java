/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new RevisePwdFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.RevisePwdFragment;

public class RevisePwdActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new RevisePwdFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "修改密码";
    }
}
