package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.AskDetialFragment;

/**
 * Hosts AskDetialFragment, which reads the question "id" from this intent.
 */
public class AskDetialActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new AskDetialFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "问题详情";
    }
}
