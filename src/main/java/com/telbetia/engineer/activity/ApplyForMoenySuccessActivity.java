/*
 * Fills BaseFragmentActivity's two hooks: a new ApplyForMoenySuccessFragment on each call, and the
 * toolbar title 提现申请 (withdrawal application).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.ApplyForMoenySuccessFragment;

public class ApplyForMoenySuccessActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new ApplyForMoenySuccessFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "提现申请";
    }
}
