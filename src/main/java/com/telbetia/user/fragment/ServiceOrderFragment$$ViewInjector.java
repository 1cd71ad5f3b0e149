/*
 * Binds the five views of ServiceOrderFragment's layout, namely the pager, the radio group, its
 * two buttons and the back text, by id, failing if any is missing, and reset nulls the same
 * fields. ServiceOrderFragment reaches these through ButterKnife.inject in onCreateView and
 * ButterKnife.reset in onDestroyView.
 */
package com.telbetia.user.fragment;

import butterknife.ButterKnife;

import com.telbetia.R;

public class ServiceOrderFragment$$ViewInjector<T extends ServiceOrderFragment> implements ButterKnife.Injector<T> {

    /**
     * Each lookup passes the field name so that a missing view is reported under that name.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"),R.id.viewpager,"field 'viewPager'");
        target.mRadioGroup = finder.castView(finder.findRequiredView(source, R.id.group, "field 'mRadioGroup'"),R.id.group,"field 'mRadioGroup'");
        target.mRight = finder.castView(finder.findRequiredView(source, R.id.right, "field 'mRight'"),R.id.right,"field 'mRight'");
        target.mLeft = finder.castView(finder.findRequiredView(source, R.id.left, "field 'mLeft'"),R.id.left,"field 'mLeft'");
        target.myBack = finder.castView(finder.findRequiredView(source, R.id.myBack, "field 'myBack'"),R.id.myBack,"field 'myBack'");
    }

    @Override public void reset(T target) {
        target.viewPager=null;
        target.mRadioGroup=null;
        target.mRight=null;
        target.mLeft=null;
        target.myBack=null;
    }
}
