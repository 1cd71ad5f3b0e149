/*
 * Connects EditWithDrawFragment's three eye images, three InputView password boxes and its confirm
 * and forget TextViews to views in a layout, and clears them again. inject looks each id up in
 * source through the Finder and casts it to the field's type; reset sets all eight fields to null.
 */
package com.telbetia.engineer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.InputView;

public class EditWithDrawFragment$$ViewInjector<T extends com.telbetia.engineer.fragment.EditWithDrawFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
            // Each lookup is required: a missing id or a view of a different type ends the binding
            // with an error naming the field, so the layout must contain all eight ids.
            view = finder.findRequiredView(source, R.id.iv_first_eye, "field 'mFisrtEyeImg'");
            target.mFisrtEyeImg = (ImageView) finder.castView(view, R.id.iv_first_eye, "field 'mFisrtEyeImg'");
            view = finder.findRequiredView(source, R.id.iv_sencond_eye, "field 'mSencondEyeImg'");
            target.mSencondEyeImg = (ImageView) finder.castView(view, R.id.iv_sencond_eye, "field 'mSencondEyeImg'");
            view = finder.findRequiredView(source, R.id.iv_third_eye, "field 'mThirdEyeImg'");
            target.mThirdEyeImg = (ImageView) finder.castView(view, R.id.iv_third_eye, "field 'mThirdEyeImg'");
            view = finder.findRequiredView(source, R.id.input_first, "field 'mFirstInputView'");
            target.mFirstInputView = (InputView) finder.castView(view, R.id.input_first, "field 'mFirstInputView'");
            view = finder.findRequiredView(source, R.id.input_sencond, "field 'mSencondInputView'");
            target.mSencondInputView = (InputView) finder.castView(view, R.id.input_sencond, "field 'mSencondInputView'");
            view = finder.findRequiredView(source, R.id.input_third, "field 'mThirdInputView'");
            target.mThirdInputView = (InputView) finder.castView(view, R.id.input_third, "field 'mThirdInputView'");
            view = finder.findRequiredView(source, R.id.tv_sure, "field 'mSure'");
            target.mSure = (TextView) finder.castView(view, R.id.tv_sure, "field 'mSure'");
            view = finder.findRequiredView(source, R.id.tv_forget, "field 'mForget'");
            target.mForget = (TextView) finder.castView(view, R.id.tv_forget, "field 'mForget'");
    }

    @Override
    public void reset(T target) {
        // Runs when the fragment calls ButterKnife.reset in onDestroyView; after that, any use of
        // these fields throws NullPointerException.
        target.mFisrtEyeImg = null;
        target.mSencondEyeImg = null;
        target.mThirdEyeImg = null;
        target.mFirstInputView = null;
        target.mSencondInputView = null;
        target.mThirdInputView = null;
        target.mSure = null;
        target.mForget = null;
    }
}
