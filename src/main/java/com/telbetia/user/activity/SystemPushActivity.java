/*
 * Hosts a new SystemPushFragment, using the same "system messages" toolbar title as
 * SystemMessageActivity, via the BaseFragmentActivity hooks.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.SystemPushFragment;

public class SystemPushActivity extends BaseFragmentActivity{
    @Override
    protected Fragment getFragment() {
        return new SystemPushFragment();
    }


    @Override
    protected String getToolbarTitle() {
        return "系统消息";
    }
}
