/*
 * Chooses its content from the stored KEY_IS_ENGINEER preference. When it is true, the activity
 * shows a ServiceOrderFragment with an empty toolbar title; otherwise it shows
 * ServiceOrderUserFragment.newInstance() with a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.fragment.ServiceOrderFragment;
import com.telbetia.user.fragment.ServiceOrderUserFragment;

public class ServiceOrderActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        if (PreferencesUtil.getBoolean(this, PreferencesUtil.KEY_IS_ENGINEER)) {
            return new ServiceOrderFragment();
        } else {
            return ServiceOrderUserFragment.newInstance();
        }
    }

    @Override
    protected String getToolbarTitle() {
        // Reads the same preference as getFragment, so the title matches the fragment unless the
        // preference changes between the two calls.
        if (PreferencesUtil.getBoolean(this, PreferencesUtil.KEY_IS_ENGINEER)) {
            return "";
        } else {
            return "上门服务订单";
        }
    }
}
