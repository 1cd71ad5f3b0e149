/*
 * Hosts a UsenMachineFragment in a CustomToolBrBaseActivity. It forwards the launching intent's
 * extras to the fragment and supplies the two toolbar labels meaning "personal" and "merchant".
 */
package com.telbetia.user.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telbetia.base.CustomToolBrBaseActivity;
import com.telbetia.user.fragment.UsenMachineFragment;

public class UsedMachineActivity extends CustomToolBrBaseActivity {
    @Override
    protected Fragment getFragment() {
        UsenMachineFragment fragment = new UsenMachineFragment();
        // The intent's whole extras bundle, or null when there are none, becomes the fragment's
        // arguments.
        Bundle arguments = getIntent().getExtras();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected String getToolTitle100() {
        return "个人";
    }

    @Override
    protected String getToolTitle200() {
        return "商家";
    }
}
