/*
 * Fault inspection screen: it hosts a new HelpCheckFragment, the same fragment CheckHelpActivity
 * shows, but with a fixed title instead of a resource.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.HelpCheckFragment;

/**
 * 故障代检
 */
public class HelpCheckActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new HelpCheckFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "故障代检";
    }
}
