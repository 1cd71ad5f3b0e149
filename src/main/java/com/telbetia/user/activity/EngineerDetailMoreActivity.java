/*
 * Extra engineer details screen: a new EngineerDetailMoreFragment fills BaseFragmentActivity, and
 * the toolbar shows a short fixed word meaning more.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.EngineerDetailMoreFragment;

/** 工程师详情更多
 *
 *
 */

public class EngineerDetailMoreActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new EngineerDetailMoreFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "更多";
    }
}
