/*
 * Returns a new MessageCenterFragment from getFragment and a fixed Chinese toolbar title from
 * getToolbarTitle, the two BaseFragmentActivity hooks it overrides.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.MessageCenterFragment;

public class MessageCenterActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new MessageCenterFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "消息中心";
    }
}
