/*
 * Industry news comment screen: BaseFragmentActivity hosts a new IndustryCommentFragment and
 * receives an empty string as the toolbar title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.IndustryCommentFragment;

/**
 * 行业资讯评论
 */

public class IndustryCommentActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new IndustryCommentFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }
}
