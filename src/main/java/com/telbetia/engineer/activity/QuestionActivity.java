/*
 * Hosts a new QuestionFragment from the engineer package under the toolbar title 问答专区 (question
 * and answer section).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.QuestionFragment;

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
