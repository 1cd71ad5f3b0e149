/*
 * Overrides the BaseFragmentActivity hooks to host a new SystemMessageFragment with the toolbar
 * title meaning "system messages".
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.SystemMessageFragment;

public class SystemMessageActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new SystemMessageFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "系统消息";
    }
}
