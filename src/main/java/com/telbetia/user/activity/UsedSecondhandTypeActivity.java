/*
 * Overrides the BaseFragmentActivity hooks to host a new UsenSecondhandTypeFragment under a
 * toolbar title meaning "second-hand equipment".
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.UsenSecondhandTypeFragment;

public class UsedSecondhandTypeActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new UsenSecondhandTypeFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "二手设备";
    }
}
