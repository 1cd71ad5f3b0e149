/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new PersonalInfoFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.PersonalInfoFragment;

public class PersonalInfoActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new PersonalInfoFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "个人资料";
    }
}
