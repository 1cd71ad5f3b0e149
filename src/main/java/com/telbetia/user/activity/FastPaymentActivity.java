/*
 * Quick payment screen: it supplies a new FastPaymentFragment to BaseFragmentActivity and returns
 * an empty string as the toolbar title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.FastPaymentFragment;

/**
 * 快速付款
 */
public class FastPaymentActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new FastPaymentFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }
}
