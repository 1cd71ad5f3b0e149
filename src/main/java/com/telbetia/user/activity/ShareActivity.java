package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.ShareFragment;

/**
 * Hosts ShareFragment, which reads the extras "type" and "id" from this intent.
 */
public class ShareActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new ShareFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "分享";
    }
}
