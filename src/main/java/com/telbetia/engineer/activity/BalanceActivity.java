/*
 * Fills BaseFragmentActivity's two hooks: a new BalanceFragment on each call, and the toolbar
 * title 余额 (balance).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.BalanceFragment;

public class BalanceActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new BalanceFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "余额";
    }
}
