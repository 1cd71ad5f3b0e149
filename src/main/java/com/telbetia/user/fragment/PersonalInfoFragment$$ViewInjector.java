/*
 * Binds the three views PersonalInfoFragment uses by resource id from the given source, and sets
 * them back to null on reset so the fragment holds no stale views.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class PersonalInfoFragment$$ViewInjector<T extends PersonalInfoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: ButterKnife throws if the id is absent, and the quoted field name
    // goes into that error and into the cast error.
    view = finder.findRequiredView(source, R.id.rl_head, "field 'mHeadRl'");
    target.mHeadRl = (RelativeLayout) finder.castView(view, R.id.rl_head, "field 'mHeadRl'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mHead'");
    target.mHead = (ImageView) finder.castView(view, R.id.iv_head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'mNick'");
    target.mNick = (TextView) finder.castView(view, R.id.tv_nick, "field 'mNick'");
  }

  @Override public void reset(T target) {
    target.mHeadRl = null;
    target.mHead = null;
    target.mNick = null;
  }
}
