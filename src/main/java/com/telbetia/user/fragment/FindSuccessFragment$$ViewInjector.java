/*
 * Binds FindSuccessFragment's login field to its view in inject and clears it in reset, to match
 * the ButterKnife.inject and ButterKnife.reset calls in that fragment.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class FindSuccessFragment$$ViewInjector<T extends FindSuccessFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.login = finder.castView((View) finder.findRequiredView(source, R.id.tv_login, "field 'login'"), R.id.tv_login, "field 'login'");
    }

    @Override
    public void reset(T target) {
        target.login = null;
    }
}
