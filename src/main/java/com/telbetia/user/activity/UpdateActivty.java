/*
 * Overrides the BaseFragmentActivity hooks to host a new UpdateFragment under a toolbar title
 * meaning "check for updates".
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.UpdateFragment;

public class UpdateActivty extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new UpdateFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "检查更新";
    }
}
