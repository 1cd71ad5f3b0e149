/*
 * Binds the six view fields of ServicePriceUpdateFragment to views in its inflated layout and
 * later clears them. inject looks up each id under the given source and casts the view to the
 * field's declared type. reset sets the same fields back to null; the fragment triggers it through
 * ButterKnife.reset in onDestroyView.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class ServicePriceUpdateFragment$$ViewInjector<T extends ServicePriceUpdateFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One view variable is reused for every lookup. findRequiredView throws, naming the quoted
        // field, when an id is absent from the layout, so a missing view fails here rather than
        // later.
        View view;
        view = finder.findRequiredView(source, R.id.myBack, "field 'myBack'");
        target.myBack = finder.castView(view, R.id.myBack, "field 'myBack'");
        view = finder.findRequiredView(source, R.id.myToolbarRight, "field 'myToolbarRight'");
        target.myToolbarRight = finder.castView(view, R.id.myToolbarRight, "field 'myToolbarRight'");
        view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
        target.userName = finder.castView(view, R.id.userName, "field 'userName'");
        view = finder.findRequiredView(source, R.id.payNumber, "field 'payNumber'");
        target.payNumber = finder.castView(view, R.id.payNumber, "field 'payNumber'");
        view = finder.findRequiredView(source, R.id.etPurposes, "field 'etPurposes'");
        target.etPurposes = finder.castView(view, R.id.etPurposes, "field 'etPurposes'");
        view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
        target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    }

    @Override
    public void reset(T target) {
        // After reset the fields are null, so no fragment code may touch them until the next
        // inject.
        target.myBack = null;
        target.myToolbarRight = null;
        target.userName = null;
        target.payNumber = null;
        target.etPurposes = null;
        target.commit = null;
    }
}
