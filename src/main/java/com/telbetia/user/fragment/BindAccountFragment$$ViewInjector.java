/*
 * Fills BindAccountFragment's four view fields (the phone and code inputs and the send-code and
 * commit buttons) from a layout, and clears them again. ButterKnife.inject drives inject, and
 * ButterKnife.reset drives reset.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class BindAccountFragment$$ViewInjector<T extends com.telbetia.user.fragment.BindAccountFragment>
        implements ButterKnife.Injector<T> {
    /**
     * Each field is looked up and then cast in turn. findRequiredView fails if the id is missing
     * from the layout, and the quoted field description is used in the error message for a missing
     * view or a wrong type.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhone'");
        target.mPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'mCode'");
        target.mCode = (EditText) finder.castView(view, R.id.et_code, "field 'mCode'");
        view = finder.findRequiredView(source, R.id.tv_send_code, "field 'mSendCode'");
        target.mSendCode = (TextView) finder.castView(view, R.id.tv_send_code, "field 'mSendCode'");
        view = finder.findRequiredView(source, R.id.tv_commit, "field 'mCommit'");
        target.mCommit = (TextView) finder.castView(view, R.id.tv_commit, "field 'mCommit'");
    }

    /**
     * Nulls every injected field so the fragment holds no views after its view is destroyed;
     * callers that can run later, such as the countdown, must check for null.
     */
    @Override public void reset(T target) {
        target.mPhone = null;
        target.mCode = null;
        target.mSendCode = null;
        target.mCommit = null;
    }
}
