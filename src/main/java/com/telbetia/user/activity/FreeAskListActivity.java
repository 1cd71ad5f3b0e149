/*
 * Featured Q&A list screen: it hosts a new FreeAskListFragment under the same fixed title that
 * FreeAskActivity uses for FreeAskFragment.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.FreeAskListFragment;

/**
 * 精选问答列表
 */

public class FreeAskListActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new FreeAskListFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "精选问答";
    }

}
