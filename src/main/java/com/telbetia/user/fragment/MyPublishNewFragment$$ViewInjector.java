/*
 * Binds the tab strip and view pager of a MyPublishNewFragment's layout to its fields by resource
 * id, and nulls both fields on reset.
 */
package com.telbetia.user.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.telbetia.R;

public class MyPublishNewFragment$$ViewInjector<T extends com.telbetia.user.fragment.MyPublishNewFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so if the layout lacks an id or holds the wrong view type, the finder
   * fails with the quoted field name.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
