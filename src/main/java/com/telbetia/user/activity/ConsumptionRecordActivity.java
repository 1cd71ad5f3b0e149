/*
 * Spending record screen: it supplies a new ConsumptionRecordFragment as content and a fixed
 * Chinese toolbar title to BaseFragmentActivity.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.ConsumptionRecordFragment;

public class ConsumptionRecordActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new ConsumptionRecordFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "消费记录";
    }
}
