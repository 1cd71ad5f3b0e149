/*
 * Binds the five view fields of SubIDCardFragment from its inflated layout and clears them again;
 * inject runs when the fragment calls ButterKnife.inject and reset when it calls
 * ButterKnife.reset.
 */
package com.telbetia.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telbetia.R;

public class SubIDCardFragment$$ViewInjector<T extends com.telbetia.user.fragment.SubIDCardFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCardZ = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_card_z, "field 'mCardZ'"), R.id.iv_card_z, "field 'mCardZ'");
        target.mCardF = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_card_f, "field 'mCardF'"), R.id.iv_card_f, "field 'mCardF'");
        target.mCardZTV = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_card_z, "field 'mCardZTV'"), R.id.tv_card_z, "field 'mCardZTV'");
        target.mCardFTV = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_card_f, "field 'mCardFTV'"), R.id.tv_card_f, "field 'mCardFTV'");
        target.mNext = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_next, "field 'mNext'"), R.id.tv_next, "field 'mNext'");
    }

    @Override
    public void reset(T target) {
        target.mCardZ = null;
        target.mCardF = null;
        target.mCardZTV = null;
        target.mCardFTV = null;
        target.mNext = null;
    }
}
