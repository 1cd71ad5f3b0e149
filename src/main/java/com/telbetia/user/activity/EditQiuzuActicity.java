/*
 * Equipment rent-request editor: a new EditQiuzuFragment becomes the content, and the class
 * comment's own wording becomes the toolbar title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.EditQiuzuFragment;

/** 编辑设备求租
 */
public class EditQiuzuActicity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new EditQiuzuFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "编辑设备求租";
    }
}
