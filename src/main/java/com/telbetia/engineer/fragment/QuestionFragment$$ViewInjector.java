/*
 * Binds five views of a QuestionFragment layout to that fragment's fields and later releases them.
 * inject looks up each id in the source view and casts it to the field's type. reset nulls the
 * same five fields. QuestionFragment calls inject from onCreateView and reset from onDestroyView.
 */
package com.telbetia.engineer.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class QuestionFragment$$ViewInjector<T extends com.telbetia.engineer.fragment.QuestionFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.group, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) finder.castView(view, R.id.group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = (RadioButton) finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.myBack, "field 'myBack'");
    target.myBack = (TextView) finder.castView(view, R.id.myBack, "field 'myBack'");
    view = finder.findRequiredView(source, R.id.myToolbarRight, "field 'myToolbarRight'");
    target.myToolbarRight = (TextView) finder.castView(view, R.id.myToolbarRight, "field 'myToolbarRight'");
  }

  @Override
  public void reset(T target) {
    // Clearing every injected field stops the fragment from holding views after its view hierarchy
    // is destroyed.
    target.viewPager = null;
    target.mRadioGroup = null;
    target.right = null;
    target.myBack = null;
    target.myToolbarRight = null;
  }
}
