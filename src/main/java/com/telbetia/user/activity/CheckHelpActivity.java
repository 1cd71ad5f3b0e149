/*
 * Fills the BaseFragmentActivity shell with a fresh HelpCheckFragment and takes the toolbar title
 * from the homePage_problem_check string resource.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.R;
import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.HelpCheckFragment;

public class CheckHelpActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new HelpCheckFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.homePage_problem_check);
    }
}
