/*
 * Password recovery screen: BaseFragmentActivity hosts a new FindPwdFragment with a fixed
 * password-recovery toolbar title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.FindPwdFragment;

public class FindPwdActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new FindPwdFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "密码找回";
    }
}
