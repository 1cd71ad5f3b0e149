/*
 * Featured Q&A screen: BaseFragmentActivity hosts a new FreeAskFragment, and FreeAskListActivity
 * uses the same fixed toolbar title for its list.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.FreeAskFragment;

/**
 * 精选问答
 */

public class FreeAskActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new FreeAskFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "精选问答";
    }
}
