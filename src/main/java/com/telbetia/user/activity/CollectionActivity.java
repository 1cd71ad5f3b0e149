/*
 * Favourites screen: BaseFragmentActivity gets a new CollectionFragment as content and a fixed
 * toolbar title matching the class comment.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.CollectionFragment;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new CollectionFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "我的收藏";
    }
}
