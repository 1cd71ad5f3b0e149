/*
 * Reads the int extra "flag", which is 0 when absent, both for SetWithDrawPwdFragment.newInstance
 * and for the title. The title is 输入新密码 (enter new password) when the flag is 1, and 设置密码 (set
 * password) otherwise.
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.SetWithDrawPwdFragment;

public class SetWithDrawPwdActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return SetWithDrawPwdFragment.newInstance(getIntent().getIntExtra("flag",0)) ;
    }

    @Override
    protected String getToolbarTitle() {
        if(getIntent().getIntExtra("flag",0) == 1 ){
            return "输入新密码";
        }else {
            return "设置密码";
        }
    }

}
