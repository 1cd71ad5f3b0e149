/*
 * Nickname editing screen: BaseFragmentActivity shows a new EditNickFragment under a fixed toolbar
 * title about changing the nickname.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.EditNickFragment;

/**
 * 编辑昵称
 */
public class EditNickActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new EditNickFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "修改昵称";
    }
}
