/*
 * Overrides the BaseFragmentActivity hooks to host a new UsedMachineDetailFragment with the
 * toolbar title meaning "details".
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.UsedMachineDetailFragment;

public class UsedMachineDetailActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new UsedMachineDetailFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "详情";
    }
}
