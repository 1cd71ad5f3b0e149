/*
 * Binds the update screen's two text views from the inflated source into the fragment's fields,
 * and sets both back to null on reset.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class UpdateFragment$$ViewInjector<T extends UpdateFragment> implements ButterKnife.Injector<T> {


    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with the quoted field name when the id is missing from the
        // source, and castView converts the view to the field's type.
        target.checkUpdate = finder.castView((View) finder.findRequiredView(source, R.id.tv_check_update, "field 'checkUpdate'"), R.id.tv_check_update, "field 'checkUpdate'");
        target.tvCode = finder.castView((View) finder.findRequiredView(source, R.id.tvCode, "field 'tvCode'"), R.id.tvCode, "field 'tvCode'");
    }

    @Override
    public void reset(T target) {
        target.checkUpdate = null;
        target.tvCode = null;
    }
}
