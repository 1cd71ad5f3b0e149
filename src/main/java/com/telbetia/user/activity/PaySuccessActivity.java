/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new PaySuccessFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.PaySuccessFragment;

public class PaySuccessActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new PaySuccessFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "支付成功";
    }
}
