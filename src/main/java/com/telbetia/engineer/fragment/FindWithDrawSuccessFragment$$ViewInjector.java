/*
 * Binds FindWithDrawSuccessFragment's login field to the required tv_back_home TextView, failing
 * with an error naming the field if that view is missing or of another type; reset sets the field
 * back to null.
 */
package com.telbetia.engineer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class FindWithDrawSuccessFragment$$ViewInjector<T extends com.telbetia.engineer.fragment.FindWithDrawSuccessFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
            view = finder.findRequiredView(source, R.id.tv_back_home, "field 'login'");
            target.login = (TextView) finder.castView(view, R.id.tv_back_home, "field 'login'");
    }

    @Override
    public void reset(T target) {
        target.login = null;
    }
}
