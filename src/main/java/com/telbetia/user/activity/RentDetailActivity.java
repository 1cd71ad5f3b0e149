/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new RentDetailFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.RentDetailFragment;

public class RentDetailActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new RentDetailFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "详情";
    }
}
