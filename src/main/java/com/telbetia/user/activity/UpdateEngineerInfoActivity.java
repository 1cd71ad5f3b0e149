/*
 * Overrides the BaseFragmentActivity hooks to host a new UpdateEngineerInfoFragment under a
 * toolbar title meaning "update engineer details".
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.UpdateEngineerInfoFragment;

public class UpdateEngineerInfoActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new UpdateEngineerInfoFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "更新工程师资料";
    }
}
