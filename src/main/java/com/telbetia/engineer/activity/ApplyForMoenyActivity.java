/*
 * Fills BaseFragmentActivity's two hooks: a new ApplyForMoenyFragment on each call, and the
 * toolbar title 申请提现 (apply for withdrawal).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.ApplyForMoenyFragment;

public class ApplyForMoenyActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new ApplyForMoenyFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "申请提现";
    }
}
