/*
 * Hosts a new UsedCheckFragment through the BaseFragmentActivity hooks, with a toolbar title
 * chosen from the launching intent.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.UsedCheckFragment;

public class UsedCheckActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new UsedCheckFragment();
    }

    @Override
    protected String getToolbarTitle() {
        // A missing or empty "id" extra gives a blank title; any non-empty id gives the title
        // meaning "invite an engineer for on-site service".
        if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            return "";
        } else {
            return "邀请工程师上门服务";
        }

    }
}
