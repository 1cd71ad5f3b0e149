/*
 * Overrides the BaseFragmentActivity hooks to host a new UsenSecondhandAllTypeFragment under a
 * toolbar title meaning "equipment type".
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.UsenSecondhandAllTypeFragment;

public class UsedSecondhandAllTypeActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new UsenSecondhandAllTypeFragment();
    }

    @Override
    protected String getToolbarTitle() {
      return "设备类型";
    }
}
