/*
 * Used-machine listing editor: BaseFragmentActivity hosts a new EditUsedMachineFragment and shows
 * a fixed toolbar title matching the class comment.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.EditUsedMachineFragment;

/** 编辑二手机
 */
public class EditUsedMachineActivity extends BaseFragmentActivity {


    @Override
    protected Fragment getFragment() {
        return new EditUsedMachineFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "编辑二手机";
    }
}
