/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new RentMachineNewFragment
 * and getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.RentMachineNewFragment;

public class RentMachineNewActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new RentMachineNewFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "设备出租";
    }
}
