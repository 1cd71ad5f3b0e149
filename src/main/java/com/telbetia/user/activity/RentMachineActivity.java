/*
 * Extends RentMachineBaseActivity rather than BaseFragmentActivity. It returns a new
 * RentMachineFragment, supplies two fixed labels through getToolTitle100 and getToolTitle200, and
 * takes its toolbar title from the intent.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.RentMachineBaseActivity;
import com.telbetia.user.fragment.RentMachineFragment;

/**
 * Hosts RentMachineFragment; the toolbar's two tabs switch it between rentals and rent requests.
 */
public class RentMachineActivity extends RentMachineBaseActivity {

    @Override
    protected Fragment getFragment() {
        return new RentMachineFragment();
    }

    @Override
    protected void init() {
        // super.init runs first, and then the typeName string extra is passed to setToolBarTitle,
        // so it is the last title set in init.
        super.init();
        setToolBarTitle(getIntent().getStringExtra("typeName"));
    }

    @Override
    protected String getToolTitle100() {
        return "出租";
    }

    @Override
    protected String getToolTitle200() {
        return "求租";
    }

}
