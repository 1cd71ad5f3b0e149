/*
 * Binds the home fragment's search field, message icon and refreshable list from the inflated view
 * onto its fields, and clears those fields again when the view is torn down. inject must run
 * before the fragment touches these views. After reset they are null, so later callbacks must
 * check them.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.RefreshRecyclerView;

public class NewHomeFragment$$ViewInjector<T extends NewHomeFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_search, "field 'mSearch'");
        target.mSearch = finder.castView(view, R.id.et_search, "field 'mSearch'");
        view = (View) finder.findRequiredView(source, R.id.iv_message, "field 'mMessage'");
        target.mMessage = finder.castView(view, R.id.iv_message, "field 'mMessage'");
        view = (View) finder.findRequiredView(source, R.id.recycle, "field 'refreshRecyclerView'");
        target.refreshRecyclerView = finder.castView(view, R.id.recycle, "field 'refreshRecyclerView'");
    }

    @Override public void reset(T target) {
        target.mSearch = null;
        target.mMessage = null;
        target.refreshRecyclerView = null;
    }
}
