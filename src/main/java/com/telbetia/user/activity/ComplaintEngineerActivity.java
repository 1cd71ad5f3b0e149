/*
 * Engineer complaint screen, opened from the chat's complaint link; it supplies a new
 * ComplaintEngineerFragment and an empty string as toolbar title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.ComplaintEngineerFragment;

/**
 * 投诉工程师
 */
public class ComplaintEngineerActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new ComplaintEngineerFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

}
