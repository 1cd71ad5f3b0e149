/*
 * Hosts a new QuestionFragment from the user package, not the engineer one, under the toolbar
 * title 我的问答 (my questions and answers).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.QuestionFragment;

public class MyAnswerActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new QuestionFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "我的问答";
    }
}
