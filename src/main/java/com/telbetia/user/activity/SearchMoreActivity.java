/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new SearcResultFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.SearcResultFragment;

public class SearchMoreActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new SearcResultFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "更多";
    }

}
