/*
 * Overrides the two BaseFragmentActivity hooks: getFragment returns a new QuestionFragment and
 * getToolbarTitle returns a fixed Chinese title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.QuestionFragment;

public class QuestionActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new QuestionFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "问答专区";
    }
}
