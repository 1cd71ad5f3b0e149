/*
 * Binds the engineer-detail fragment's view fields to views in a given source by resource id, and
 * clears them again. inject looks up each id through the finder, casts the view to the field's
 * declared type and assigns it. reset sets the same fields back to null. The two methods have to
 * cover the same set of fields, so that no view reference survives a reset.
 */
package com.telbetia.user.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

/**
 * The bound T lets one instance serve NewEngineerDetailFragment or any subclass, because it only
 * touches fields declared on that fragment. It keeps no state of its own, so one instance can be
 * reused across many inject and reset calls.
 */
public class NewEngineerDetailFragment$$ViewInjector<T extends NewEngineerDetailFragment> implements ButterKnife.Injector<T> {
    public NewEngineerDetailFragment$$ViewInjector() {
    }

    /**
     * Every lookup goes through findRequiredView, so a layout missing any of these ids fails here
     * instead of leaving a field null. The quoted field name goes to both the lookup and the cast
     * so that an error can name the field. Each layout view must match the field's declared type:
     * tv_engineer_tag1 is bound as an ImageView and tv_Ask as a LinearLayout despite their
     * prefixes. Changing either view in the layout means changing the field type as well.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.rvDynamic = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rvDynamic, "field 'rvDynamic'"), R.id.rvDynamic, "field 'rvDynamic'");
        target.rvQuestionAndAnswer = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rvQuestionAndAnswer, "field 'rvQuestionAndAnswer'"), R.id.rvQuestionAndAnswer, "field 'rvQuestionAndAnswer'");
        target.rvComment = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rvComment, "field 'rvComment'"), R.id.rvComment, "field 'rvComment'");
        target.noComment = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.noComment, "field 'noComment'"), R.id.noComment, "field 'noComment'");
        target.noQuestionAndAnswer = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.noQuestionAndAnswer, "field 'noQuestionAndAnswer'"), R.id.noQuestionAndAnswer, "field 'noQuestionAndAnswer'");
        target.noDynamic = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.noDynamic, "field 'noDynamic'"), R.id.noDynamic, "field 'noDynamic'");
        target.tv_engineer_tag1 = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.tv_engineer_tag1, "field 'tv_engineer_tag1'"), R.id.tv_engineer_tag1, "field 'tv_engineer_tag1'");
        target.llReward = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.llReward, "field 'llReward'"), R.id.llReward, "field 'llReward'");
        target.tv_like = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_like, "field 'tv_like'"), R.id.tv_like, "field 'tv_like'");
        target.llLike = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.llLike, "field 'llLike'"), R.id.llLike, "field 'llLike'");
        target.tvQuickPay = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvQuickPay, "field 'tvQuickPay'"), R.id.tvQuickPay, "field 'tvQuickPay'");
        target.tv_Ask = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.tv_Ask, "field 'tv_Ask'"), R.id.tv_Ask, "field 'tv_Ask'");
        target.homeService = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.homeService, "field 'homeService'"), R.id.homeService, "field 'homeService'");
        target.tv_engineer_name = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_engineer_name, "field 'tv_engineer_name'"), R.id.tv_engineer_name, "field 'tv_engineer_name'");
        target.tvAddress = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'"), R.id.tvAddress, "field 'tvAddress'");
        target.tvLabel1 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvLabel1, "field 'tvLabel1'"), R.id.tvLabel1, "field 'tvLabel1'");
        target.tvLabel2 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvLabel2, "field 'tvLabel2'"), R.id.tvLabel2, "field 'tvLabel2'");
        target.workTime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.workTime, "field 'workTime'"), R.id.workTime, "field 'workTime'");
        target.tv_reason = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_reason, "field 'tv_reason'"), R.id.tv_reason, "field 'tv_reason'");
        target.tv_per1 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_per1, "field 'tv_per1'"), R.id.tv_per1, "field 'tv_per1'");
        target.iv_engineer = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_engineer, "field 'iv_engineer'"), R.id.iv_engineer, "field 'iv_engineer'");
        target.ivLike = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.ivLike, "field 'ivLike'"), R.id.ivLike, "field 'ivLike'");
    }

    /**
     * Nulls the same 22 fields that inject assigned. After it runs the fragment holds no reference
     * to the old view tree, and any read of these fields before the next inject sees null.
     */
    public void reset(T target) {
        target.rvDynamic = null;
        target.rvQuestionAndAnswer = null;
        target.rvComment = null;
        target.noComment = null;
        target.noQuestionAndAnswer = null;
        target.noDynamic = null;
        target.tv_engineer_tag1 = null;
        target.llReward = null;
        target.tv_like = null;
        target.llLike = null;
        target.tvQuickPay = null;
        target.tv_Ask = null;
        target.homeService = null;
        target.tv_engineer_name = null;
        target.tvAddress = null;
        target.tvLabel1 = null;
        target.tvLabel2 = null;
        target.workTime = null;
        target.tv_reason = null;
        target.tv_per1 = null;
        target.iv_engineer = null;
        target.ivLike = null;
    }
}
