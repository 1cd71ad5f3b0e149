/*
 * Screen shown after a successful password change: BaseFragmentActivity hosts a new
 * FindSuccessFragment under a fixed success toolbar title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.FindSuccessFragment;

public class FindSuccessActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new FindSuccessFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "修改成功";
    }
}
