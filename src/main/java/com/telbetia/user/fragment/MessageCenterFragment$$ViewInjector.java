/*
 * Binds MessageCenterFragment's two text views from its layout: inject finds each required id in
 * the source and casts it into the matching field, and reset clears both fields to null so the
 * fragment stops holding those views once they are torn down.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class MessageCenterFragment$$ViewInjector<T extends MessageCenterFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field in its message, when the id is missing from
        // the source, so a missing view never leaves the field null.
        view = (View) finder.findRequiredView(source, R.id.tv_msg_center_message, "field 'mSystemMessage'");
        target.mSystemMessage = finder.castView(view, R.id.tv_msg_center_message, "field 'mSystemMessage'");
        view = (View) finder.findRequiredView(source, R.id.tv_msg_center_consume, "field 'mCoustomRecord'");
        target.mCoustomRecord = finder.castView(view, R.id.tv_msg_center_consume, "field 'mCoustomRecord'");
    }

    @Override
    public void reset(T target) {
        target.mSystemMessage = null;
        target.mCoustomRecord = null;
    }
}
