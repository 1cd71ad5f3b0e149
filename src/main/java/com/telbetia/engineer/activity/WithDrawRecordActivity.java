/*
 * Fills BaseFragmentActivity's two hooks: a new WithDrawRecordFragment on each call, and the
 * toolbar title 提现记录 (withdrawal records).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.WithDrawRecordFragment;

public class WithDrawRecordActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new WithDrawRecordFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "提现记录";
    }
}
