package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.RentMachineFragment;

public class RentMachineActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new RentMachineFragment();
    }

    /**
     * The title comes from the typeName extra, so callers must supply it.
     */
    @Override
    protected String getToolbarTitle() {
        return getIntent().getStringExtra("typeName");
    }

}
