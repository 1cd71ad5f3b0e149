/*
 * Binds the fragment's list widget: inject finds the view with id recycle in the source, casts it
 * and stores it in the target's field, and reset sets that field back to null.
 */
package com.telbetia.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.RefreshRecyclerView;

@SuppressWarnings("ALL")
public class RentMachineNewFragment$$ViewInjector<T extends com.telbetia.user.fragment.RentMachineNewFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycle, "field 'refreshRecyclerView'");
        target.refreshRecyclerView = (RefreshRecyclerView) finder.castView(view, R.id.recycle, "field 'refreshRecyclerView'");
    }

    @Override
    public void reset(T target) {
        target.refreshRecyclerView = null;
    }
}
