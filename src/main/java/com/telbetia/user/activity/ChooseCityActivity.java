/*
 * City picker shell: BaseFragmentActivity gets a new ChooseCityFragment as content and the
 * area_choose string resource as its toolbar title.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.R;
import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.ChooseCityFragment;

/**
 * 城市选择
 */
public class ChooseCityActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new ChooseCityFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.area_choose);
    }
}
