/*
 * Fills BaseFragmentActivity's two hooks: a new AuthCommitSuccessFragment on each call, and the
 * title 上传资质证明照片 (upload qualification certificate photos).
 */
package com.telbetia.engineer.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.engineer.fragment.AuthCommitSuccessFragment;

public class AuthCommitSuccessActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new AuthCommitSuccessFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "上传资质证明照片";
    }
}
