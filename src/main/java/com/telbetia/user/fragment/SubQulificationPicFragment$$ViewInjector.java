/*
 * Binds the nine view fields of SubQulificationPicFragment and nulls them on reset. These are
 * three photo slots, a tip layout, an add button, a skip text, the frames around the second and
 * third slots, and a commit button.
 */
package com.telbetia.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telbetia.R;

public class SubQulificationPicFragment$$ViewInjector<T extends com.telbetia.user.fragment.SubQulificationPicFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mPic1 = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_pic1, "field 'mPic1'"), R.id.iv_pic1, "field 'mPic1'");
        target.mPic2 = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_pic2, "field 'mPic2'"), R.id.iv_pic2, "field 'mPic2'");
        target.mPic3 = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_pic3, "field 'mPic3'"), R.id.iv_pic3, "field 'mPic3'");
        target.mTip = finder.castView((View) finder.findRequiredView(source,
                R.id.ll_tip, "field 'mTip'"), R.id.ll_tip, "field 'mTip'");
        target.mAdd = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_tianjia, "field 'mAdd'"), R.id.iv_tianjia, "field 'mAdd'");
        target.mSkip = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_skip, "field 'mSkip'"), R.id.tv_skip, "field 'mSkip'");
        target.mFl2 = finder.castView((View) finder.findRequiredView(source,
                R.id.fl2, "field 'mFl2'"), R.id.fl2, "field 'mFl2'");
        target.mFl3 = finder.castView((View) finder.findRequiredView(source,
                R.id.fl3, "field 'mFl3'"), R.id.fl3, "field 'mFl3'");
        target.mCommit = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_commit, "field 'mCommit'"), R.id.tv_commit, "field 'mCommit'");
    }

    @Override
    public void reset(T target) {
        target.mPic1 = null;
        target.mPic2 = null;
        target.mPic3 = null;
        target.mTip = null;
        target.mAdd = null;
        target.mSkip = null;
        target.mFl2 = null;
        target.mFl3 = null;
        target.mCommit = null;
    }
}
