/*
 * Binds four views of a PayConsultFragment's layout to its fields by resource id: the radio group,
 * the view pager and two toolbar text views. Reset nulls all four, so the fragment keeps no view
 * references after teardown.
 */
package com.telbetia.user.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class PayConsultFragment$$ViewInjector<T extends com.telbetia.user.fragment.PayConsultFragment> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in field order and each is required, so the first missing or mistyped view throws
   * an error naming that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) finder.castView(view, R.id.group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.myBack, "field 'myBack'");
    target.myBack = (TextView) finder.castView(view, R.id.myBack, "field 'myBack'");
    view = finder.findRequiredView(source, R.id.myToolbarRight, "field 'myToolbarRight'");
    target.myToolbarRight = (TextView) finder.castView(view, R.id.myToolbarRight, "field 'myToolbarRight'");
  }

  @Override public void reset(T target) {
    target.mRadioGroup = null;
    target.mViewPager = null;
    target.myBack = null;
    target.myToolbarRight = null;
  }
}
