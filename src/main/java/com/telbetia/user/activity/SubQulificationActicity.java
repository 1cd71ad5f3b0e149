/*
 * Overrides the BaseFragmentActivity hooks to host a new SubQulificationPicFragment under a
 * toolbar title meaning "upload qualification certificate photo".
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.SubQulificationPicFragment;

public class SubQulificationActicity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new SubQulificationPicFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return  "上传资质证明照片";
    }
}
