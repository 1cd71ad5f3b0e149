/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new OpinionFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.OpinionFragment;

public class OpinionActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new OpinionFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "意见反馈";
    }
}
