/*
 * Returns a new PayFragment as content and picks its toolbar title from a fixed six-entry list
 * using the intent's type extra.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.PayFragment;

public class PayActivity extends BaseFragmentActivity {
    private String[] PayTitle = {
            "立即咨询",
            "专业检车",
            "故障检测",
            "打赏工程师",
            "上门服务",
            "预付款"
    };

    @Override
    protected Fragment getFragment() {
        return new PayFragment();
    }

    @Override
    protected String getToolbarTitle() {
        // type defaults to 0 and must lie between 0 and 5, or the array lookup throws; for
        // example, type 2 yields the third title.
        int type = getIntent().getIntExtra("type", 0);
        return PayTitle[type];
    }
}
