/*
 * Binds six views from a layout onto the fields of a ConsultNewFragment and later clears them.
 * inject looks up each view by resource id through the ButterKnife finder, which works against
 * whatever source object it is given, and casts it to the field's declared type. reset nulls the
 * same six fields so the fragment no longer holds the old view hierarchy.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class ConsultNewFragment$$ViewInjector<T extends ConsultNewFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every field goes through findRequiredView, so a layout that lacks any of these ids fails
        // binding with the quoted field name in the error, rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.questionAndAnswer, "field 'questionAndAnswer'");
        target.questionAndAnswer = finder.castView(view, R.id.questionAndAnswer, "field 'questionAndAnswer'");
        view = finder.findRequiredView(source, R.id.consultation, "field 'consultation'");
        target.consultation = finder.castView(view, R.id.consultation, "field 'consultation'");
        view = finder.findRequiredView(source, R.id.questionAndAnswerMessageNumber, "field 'questionAndAnswerMessageNumber'");
        target.questionAndAnswerMessageNumber = finder.castView(view, R.id.questionAndAnswerMessageNumber, "field 'questionAndAnswerMessageNumber'");
        view = finder.findRequiredView(source, R.id.ivQuestionAndAnswer, "field 'ivQuestionAndAnswer'");
        target.ivQuestionAndAnswer = finder.castView(view, R.id.ivQuestionAndAnswer, "field 'ivQuestionAndAnswer'");
        view = finder.findRequiredView(source, R.id.tvQuestionAndAnswer, "field 'tvQuestionAndAnswer'");
        target.tvQuestionAndAnswer = finder.castView(view, R.id.tvQuestionAndAnswer, "field 'tvQuestionAndAnswer'");
        view = finder.findRequiredView(source, R.id.consultationMessageNumber, "field 'consultationMessageNumber'");
        target.consultationMessageNumber = finder.castView(view, R.id.consultationMessageNumber, "field 'consultationMessageNumber'");
    }

    @Override
    public void reset(T target) {
        // This clears exactly the fields that inject sets, so a field added there needs a matching
        // line here.
        target.questionAndAnswer = null;
        target.consultation = null;
        target.questionAndAnswerMessageNumber = null;
        target.ivQuestionAndAnswer = null;
        target.tvQuestionAndAnswer = null;
        target.consultationMessageNumber = null;
    }
}
