/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new
 * ServicePriceUpdateFragment and getToolbarTitle returns an empty title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.ServicePriceUpdateFragment;

public class ServicePriceUpdateActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new ServicePriceUpdateFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }
}
