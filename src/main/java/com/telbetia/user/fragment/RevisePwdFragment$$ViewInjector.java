/*
 * Binds the seven views of the password-change screen to the matching fields of a
 * RevisePwdFragment and clears them again. inject looks up each id in the source through the
 * Finder, which fails if a view is missing, and casts it to the field's type. reset nulls the same
 * seven fields so the fragment keeps no views after its view is torn down.
 */
package com.telbetia.user.fragment;

import butterknife.ButterKnife;

import com.telbetia.R;

public class RevisePwdFragment$$ViewInjector<T extends RevisePwdFragment> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mEye = finder.castView(finder.findRequiredView(source, R.id.iv_eye, "field 'mEye'"),R.id.iv_eye,"field 'mEye'");
        target.mEye1 =finder.castView(finder.findRequiredView(source, R.id.iv_eye1, "field 'mEye1'"),R.id.iv_eye1,"field 'mEye1'");
        target.mEye2 = finder.castView(finder.findRequiredView(source, R.id.iv_eye2, "field 'mEye2'"),R.id.iv_eye2,"field 'mEye2'");
        target.mPwdET = finder.castView(finder.findRequiredView(source, R.id.et_pwd, "field 'mPwdET'"),R.id.et_pwd,"field 'mPwdET'");
        target.mPwdET1= finder.castView(finder.findRequiredView(source, R.id.et_pwd1, "field 'mPwdET1'"),R.id.et_pwd1,"field 'mPwdET1'");
        target.mPwdET2 = finder.castView(finder.findRequiredView(source, R.id.et_pwd2, "field 'mPwdET2'"),R.id.et_pwd2,"field 'mPwdET2'");
        target.mCommit = finder.castView(finder.findRequiredView(source, R.id.tv_commit, "field 'mCommit'"),R.id.tv_commit,"field 'mCommit'");
    }

    /**
     * Reached through ButterKnife.reset in the fragment's onDestroyView; inject must run again
     * before any of these fields are used.
     */
    @Override public void reset(T target) {
        target.mEye=null;
        target.mEye1=null;
        target.mEye2=null;
        target.mPwdET=null;
        target.mPwdET1=null;
        target.mPwdET2=null;
        target.mCommit=null;
    }
}
