/*
 * Equipment rental listing editor: BaseFragmentActivity hosts a new EditRentFragment, and the
 * toolbar shows the same text as the class comment.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.EditRentFragment;

/**
 * 编辑设备出租
 */
public class EditRentActicity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new EditRentFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "编辑设备出租";
    }
}
