/*
 * Screen for replying to a Q&A detail: BaseFragmentActivity hosts a new FreeAskCommentFragment,
 * and the toolbar title is an empty string.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.FreeAskCommentFragment;

/** 回复问答详情
 *
 *
 */

public class FreeAskCommentActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new FreeAskCommentFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }
}
