/*
 * Hosts a new SubIDCardFragment under a fixed toolbar title meaning "upload ID card photo", by
 * overriding the BaseFragmentActivity hooks.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.SubIDCardFragment;

public class SubIDCardActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        SubIDCardFragment fragment = new SubIDCardFragment();
        return fragment;
    }

    @Override
    protected String getToolbarTitle() {
        return "上传身份证照片";
    }
}
