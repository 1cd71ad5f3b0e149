/*
 * Home visit service list: BaseFragmentActivity hosts a new HomeServiceFragment with a fixed
 * toolbar title for on-site service.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.HomeServiceFragment;

/**
 * 上门服务列表
 */
public class HomeServiceActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new HomeServiceFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "上门服务";
    }
}
