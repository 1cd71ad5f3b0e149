/*
 * Binds four views of a ConsultFragment by id. inject looks up the radio group, view pager, back
 * button and right toolbar button in source and casts each into the matching target field, and
 * reset sets those fields back to null. findRequiredView fails, naming the quoted field, when an
 * id is not found.
 */
package com.telbetia.user.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class ConsultFragment$$ViewInjector<T extends com.telbetia.user.fragment.ConsultFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.myBack, "field 'myBack'");
    target.myBack = finder.castView(view, R.id.myBack, "field 'myBack'");
    view = finder.findRequiredView(source, R.id.myToolbarRight, "field 'myToolbarRight'");
    target.myToolbarRight = finder.castView(view, R.id.myToolbarRight, "field 'myToolbarRight'");
  }

  @Override public void reset(T target) {
    target.mRadioGroup = null;
    target.mViewPager = null;
    target.myBack = null;
    target.myToolbarRight = null;
  }
}
