/*
 * Binds and unbinds the view fields of AskDetialFragment through ButterKnife's Injector contract.
 * inject looks up each of fifteen layout ids in the given source, casts each view to its field's
 * declared type and stores it on the fragment. reset sets those same fifteen fields back to null.
 * The fragment calls inject after inflating its layout and reset from onDestroyView, so the fields
 * hold views only between those two calls.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class AskDetialFragment$$ViewInjector<T extends AskDetialFragment>
  implements ButterKnife.Injector<T>
{
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails here with the
   * quoted field name in the message, rather than leaving the field null. castView likewise names
   * the field when the view has the wrong class.
   */
  public void inject(ButterKnife.Finder finder, T fragment, Object source)
  {
    fragment.mQuestionHead = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_head_ask, "field 'mQuestionHead'"), R.id.iv_head_ask, "field 'mQuestionHead'"));
    fragment.mAskName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_ask_name, "field 'mAskName'"), R.id.tv_ask_name, "field 'mAskName'"));
    fragment.mAskTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_ask_time, "field 'mAskTime'"), R.id.tv_ask_time, "field 'mAskTime'"));
    fragment.mQuestion = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_question, "field 'mQuestion'"), R.id.tv_question, "field 'mQuestion'"));
    fragment.mAnswerHead = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_answer_head, "field 'mAnswerHead'"), R.id.iv_answer_head, "field 'mAnswerHead'"));
    fragment.mAnswerName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_answer_name, "field 'mAnswerName'"), R.id.tv_answer_name, "field 'mAnswerName'"));
    fragment.mAnswerTag1 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_answer_tag1, "field 'mAnswerTag1'"), R.id.tv_answer_tag1, "field 'mAnswerTag1'"));
    fragment.mAnswerTag2 = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_answer_tag2, "field 'mAnswerTag2'"), R.id.tv_answer_tag2, "field 'mAnswerTag2'"));
    fragment.mAnswer = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_answer, "field 'mAnswer'"), R.id.tv_answer, "field 'mAnswer'"));
    fragment.mNoAnswer = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_no_answer, "field 'mNoAnswer'"), R.id.tv_no_answer, "field 'mNoAnswer'"));
    fragment.mReadNumber = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_read_number, "field 'mReadNumber'"), R.id.tv_read_number, "field 'mReadNumber'"));
    fragment.mLike = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_zan, "field 'mLike'"), R.id.tv_zan, "field 'mLike'"));
    fragment.mHasAnswerUI = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_has_answer, "field 'mHasAnswerUI'"), R.id.ll_has_answer, "field 'mHasAnswerUI'"));
    fragment.mDisplay = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_has_answer_display, "field 'mDisplay'"), R.id.ll_has_answer_display, "field 'mDisplay'"));
    // The generic id item becomes mSkipToDetail, the row the fragment makes clickable once an
    // answer exists.
    fragment.mSkipToDetail = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.item, "field 'mSkipToDetail'"), R.id.item, "field 'mSkipToDetail'"));
  }

  /**
   * Clears every injected reference so the fragment holds no views after its view is destroyed.
   * Anything that runs later, such as a network callback, sees null and must check before using a
   * view.
   */
  public void reset(T fragment)
  {
    fragment.mQuestionHead = null;
    fragment.mAskName = null;
    fragment.mAskTime = null;
    fragment.mQuestion = null;
    fragment.mAnswerHead = null;
    fragment.mAnswerName = null;
    fragment.mAnswerTag1 = null;
    fragment.mAnswerTag2 = null;
    fragment.mAnswer = null;
    fragment.mNoAnswer = null;
    fragment.mReadNumber = null;
    fragment.mLike = null;
    fragment.mHasAnswerUI = null;
    fragment.mDisplay = null;
    fragment.mSkipToDetail = null;
  }
}
