/*
 * Engineer list screen: BaseFragmentActivity hosts a new EngineerListFragment, and the toolbar
 * title reads as consulting an engineer rather than as a list.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.EngineerListFragment;

/**
 * 工程师列表activity
 */

public class EngineerListActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new EngineerListFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "咨询工程师";
    }

}
