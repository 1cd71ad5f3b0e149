/*
 * Screen for replies nested under a reply's detail: it supplies a new FreeAskAnswerDetailFragment
 * to BaseFragmentActivity and leaves the toolbar title as an empty string.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.FreeAskAnswerDetailFragment;

/** 回复的详情里面回复的回复
 * {@link FreeAskCommentActivity}
 */

public class FreeAskAnswerDetailActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new FreeAskAnswerDetailFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }
}
