/*
 * Binds the back text view of the success layout to mBack and nulls it on reset; the finder names
 * the field when the id is missing.
 */
package com.telbetia.engineer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class ApplyForMoenySuccessFragment$$ViewInjector<T extends ApplyForMoenySuccessFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mBack = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_back, "field 'mBack'"), R.id.tv_back, "field 'mBack'");
    }

    @Override
    public void reset(T target) {
        target.mBack = null;
    }
}
