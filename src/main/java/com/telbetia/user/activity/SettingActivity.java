/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new SettingFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.SettingFragment;

public class SettingActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new SettingFragment();
    }


    @Override
    protected String getToolbarTitle() {
        return "通用设置";
    }

}
