/*
 * Q&A search screen: a new FreeAskSearchFragment fills BaseFragmentActivity, and the toolbar title
 * is read from the free_ask string resource rather than written as fixed text.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.R;
import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.FreeAskSearchFragment;

/**搜索问答详情
 *
 *
 */

public class FreeAskSearchActivity extends BaseFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new FreeAskSearchFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return  getString(R.string.free_ask);
    }
}
