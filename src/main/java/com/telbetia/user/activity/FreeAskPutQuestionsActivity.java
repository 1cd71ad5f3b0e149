/*
 * Question-asking screen: BaseFragmentActivity receives a new FreeAskPutQuestionsFragment as
 * content and an empty string as the toolbar title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.FreeAskPutQuestionsFragment;

/**
 * 提问
 */

public class FreeAskPutQuestionsActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new FreeAskPutQuestionsFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }
}
