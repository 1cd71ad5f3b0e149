/*
 * Looks up the view with id recycle in the source, casts it to RefreshRecyclerView and stores it
 * in the fragment's refreshRecyclerView field. reset sets that field back to null, and the
 * fragment's response callback checks for that null.
 */
package com.telbetia.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.RefreshRecyclerView;

public class UsenSecondhandTypeFragment$$ViewInjector<T extends UsenSecondhandTypeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = (RefreshRecyclerView) finder.castView(view, R.id.recycle, "field 'refreshRecyclerView'");
  }

  @Override public void reset(T target) {
    target.refreshRecyclerView = null;
  }
}
