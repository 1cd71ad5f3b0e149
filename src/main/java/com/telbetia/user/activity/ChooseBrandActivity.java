/*
 * Brand picker screen built on BaseFragmentActivity: it hands the launching intent's typeId extra,
 * which is null when absent, to ChooseBrandFragment.newInstance and shows a fixed Chinese toolbar
 * title.
 */
package com.telbetia.user.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.ChooseBrandFragment;

/**
 * 品牌列表界面
 */
public class ChooseBrandActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        Intent intent = getIntent();
        String typeId = intent.getStringExtra("typeId");
        return ChooseBrandFragment.newInstance(typeId);
    }

    @Override
    protected String getToolbarTitle() {
        return "品牌选择";
    }
}
