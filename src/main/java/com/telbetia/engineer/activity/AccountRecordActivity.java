/*
 * Fills BaseFragmentActivity's two hooks: a new AccountRecordFragment on each call, and the
 * toolbar title 账户明细 (account details).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.AccountRecordFragment;

public class AccountRecordActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new AccountRecordFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "账户明细";
    }
}
