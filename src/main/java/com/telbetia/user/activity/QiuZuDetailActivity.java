/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new QiuZuDetailFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.QiuZuDetailFragment;

public class QiuZuDetailActivity extends BaseFragmentActivity  {

    @Override
    protected Fragment getFragment() {
        return new QiuZuDetailFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "详情";
    }
}
