/*
 * Connects BalanceFragment's mBalance and mWithDraw fields to views in a layout and disconnects
 * them again: inject looks each id up in source through the Finder and casts the result to
 * TextView, and reset sets both fields to null.
 */
package com.telbetia.engineer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class BalanceFragment$$ViewInjector<T extends com.telbetia.engineer.fragment.BalanceFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
            // Both lookups are required, so a missing id or a view of another type stops the
            // binding with an error that names the field.
            view = finder.findRequiredView(source, R.id.tv_balance_balance, "field 'mBalance'");
            target.mBalance = (TextView) finder.castView(view, R.id.tv_balance_balance, "field 'mBalance'");
            view = finder.findRequiredView(source, R.id.tv_balance_withdraw, "field 'mWithDraw'");
            target.mWithDraw = (TextView) finder.castView(view, R.id.tv_balance_withdraw, "field 'mWithDraw'");
    }

    @Override
    public void reset(T target) {
        target.mBalance = null;
        target.mWithDraw = null;
    }
}
