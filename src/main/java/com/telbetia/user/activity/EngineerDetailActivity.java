/*
 * Engineer detail screen: BaseFragmentActivity hosts NewEngineerDetailFragment, created fresh on
 * each getFragment call, under a fixed detail title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.NewEngineerDetailFragment;

/** 工程师详情
 */

public class EngineerDetailActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new NewEngineerDetailFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "工程师详情";
    }


}
