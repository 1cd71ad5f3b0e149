/*
 * Binds QuestionFragment's pager, radio group, radio button and back text view from the inflated
 * layout. A missing id or a view of the wrong type makes inject throw. reset nulls the same four
 * fields, which stay null until inject runs again.
 */
package com.telbetia.user.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class QuestionFragment$$ViewInjector<T extends QuestionFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'");
        target.mRadioGroup = finder.castView((View) finder.findRequiredView(source, R.id.group, "field 'mRadioGroup'"), R.id.group, "field 'mRadioGroup'");
        target.mRight = finder.castView((View) finder.findRequiredView(source, R.id.right, "field 'mRight'"), R.id.right, "field 'mRight'");
        target.myBack = finder.castView((View) finder.findRequiredView(source, R.id.myBack, "field 'myBack'"), R.id.myBack, "field 'myBack'");
    }

    /**
     * Clears exactly the four fields that inject set.
     */
    @Override public void reset(T target) {
        target.viewPager = null;
        target.mRadioGroup = null;
        target.mRight = null;
        target.myBack = null;
    }
}
