/*
 * Binds the feedback text box and the submit view of an OpinionFragment's layout to its fields by
 * id, and nulls them on reset.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class OpinionFragment$$ViewInjector<T extends com.telbetia.user.fragment.OpinionFragment> implements ButterKnife.Injector<T> {
  /**
   * If an id is missing or the view has the wrong type, the finder fails with the quoted field
   * name.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_opinion_opinion, "field 'mOpinion'");
    target.mOpinion = (EditText) finder.castView(view, R.id.et_opinion_opinion, "field 'mOpinion'");
    view = finder.findRequiredView(source, R.id.tv_opinion_commit, "field 'mCommit'");
    target.mCommit = (TextView) finder.castView(view, R.id.tv_opinion_commit, "field 'mCommit'");
  }

  @Override public void reset(T target) {
    target.mOpinion = null;
    target.mCommit = null;
  }
}
