/*
 * Paid consultation screen: BaseFragmentActivity hosts a new PayConsultFragment and shows the same
 * fixed title as the class comment.
 */
package com.telbetia.user.activity;

import android.support.v4.app.Fragment;

import com.telbetia.base.BaseFragmentActivity;
import com.telbetia.user.fragment.PayConsultFragment;

/**付费咨询
 *
 *
 */

public class ConsultationActivity extends BaseFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new PayConsultFragment();
    }

    @Override
    protected String getToolbarTitle() {
        return "付费咨询";
    }

}
