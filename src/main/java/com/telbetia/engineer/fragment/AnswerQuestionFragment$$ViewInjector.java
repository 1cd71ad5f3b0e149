/*
 * Binds the six view fields of AnswerQuestionFragment to their views by id when ButterKnife.inject
 * is called, and clears them again on reset. Each field is looked up in the given source, cast to
 * its declared type and assigned directly, which is why the fragment's fields are not private.
 */
package com.telbetia.engineer.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class AnswerQuestionFragment$$ViewInjector<T extends AnswerQuestionFragment> implements ButterKnife.Injector<T> {
  /**
   * Each quoted string names the field in the error ButterKnife raises when a view is missing or
   * has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_ask, "field 'mQuestionHead'");
    target.mQuestionHead = (ImageView) finder.castView(view, R.id.iv_head_ask, "field 'mQuestionHead'");
    view = finder.findRequiredView(source, R.id.tv_ask_name, "field 'mAskName'");
    target.mAskName = (TextView) finder.castView(view, R.id.tv_ask_name, "field 'mAskName'");
    view = finder.findRequiredView(source, R.id.tv_ask_time, "field 'mAskTime'");
    target.mAskTime = (TextView) finder.castView(view, R.id.tv_ask_time, "field 'mAskTime'");
    view = finder.findRequiredView(source, R.id.tv_question, "field 'mQuestion'");
    target.mQuestion = (TextView) finder.castView(view, R.id.tv_question, "field 'mQuestion'");
    view = finder.findRequiredView(source, R.id.et_answer, "field 'mAnser'");
    target.mAnser = (EditText) finder.castView(view, R.id.et_answer, "field 'mAnser'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'mCommit'");
    target.mCommit = (TextView) finder.castView(view, R.id.tv_commit, "field 'mCommit'");
  }

  /**
   * Nulls exactly the six fields that inject assigned, dropping the fragment's references to the
   * views.
   */
  @Override public void reset(T target) {
    target.mQuestionHead = null;
    target.mAskName = null;
    target.mAskTime = null;
    target.mQuestion = null;
    target.mAnser = null;
    target.mCommit = null;
  }
}
