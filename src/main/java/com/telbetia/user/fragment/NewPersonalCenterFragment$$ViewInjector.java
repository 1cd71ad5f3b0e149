package com.telbetia.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class NewPersonalCenterFragment$$ViewInjector<T extends com.telbetia.user.fragment.NewPersonalCenterFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivUser, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.ivUser, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.mAuth, "field 'mAuth'");
    target.mAuth = finder.castView(view, R.id.mAuth, "field 'mAuth'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvUserTel, "field 'tvUserTel'");
    target.tvUserTel = finder.castView(view, R.id.tvUserTel, "field 'tvUserTel'");
    view = finder.findRequiredView(source, R.id.llUserHead, "field 'llUserHead'");
    target.llUserHead = finder.castView(view, R.id.llUserHead, "field 'llUserHead'");
    view = finder.findRequiredView(source, R.id.tvAuth, "field 'tvAuth'");
    target.tvAuth = finder.castView(view, R.id.tvAuth, "field 'tvAuth'");
    view = finder.findRequiredView(source, R.id.ivEngineer, "field 'ivEngineer'");
    target.ivEngineer = finder.castView(view, R.id.ivEngineer, "field 'ivEngineer'");
    view = finder.findRequiredView(source, R.id.tvEngineerName, "field 'mEngineerNametv'");
    target.mEngineerNametv = finder.castView(view, R.id.tvEngineerName, "field 'mEngineerNametv'");
    view = finder.findRequiredView(source, R.id.llEngineerHead, "field 'llEngineerHead'");
    target.llEngineerHead = finder.castView(view, R.id.llEngineerHead, "field 'llEngineerHead'");
    view = finder.findRequiredView(source, R.id.llAnswerNumber, "field 'llAnswerNumber'");
    target.llAnswerNumber = finder.castView(view, R.id.llAnswerNumber, "field 'llAnswerNumber'");
    view = finder.findRequiredView(source, R.id.answerNumber, "field 'answerNumber'");
    target.answerNumber = finder.castView(view, R.id.answerNumber, "field 'answerNumber'");
    view = finder.findRequiredView(source, R.id.tvEngineerTag1, "field 'mTag1'");
    target.mTag1 = finder.castView(view, R.id.tvEngineerTag1, "field 'mTag1'");
    view = finder.findRequiredView(source, R.id.tvEngineerTag2, "field 'mTag2'");
    target.mTag2 = finder.castView(view, R.id.tvEngineerTag2, "field 'mTag2'");
    view = finder.findRequiredView(source, R.id.tvFansNumber, "field 'tvFansNumber'");
    target.tvFansNumber = finder.castView(view, R.id.tvFansNumber, "field 'tvFansNumber'");
    view = finder.findRequiredView(source, R.id.workTime, "field 'workTime'");
    target.workTime = finder.castView(view, R.id.workTime, "field 'workTime'");
    view = finder.findRequiredView(source, R.id.llWorkTime, "field 'llWorkTime'");
    target.llWorkTime = finder.castView(view, R.id.llWorkTime, "field 'llWorkTime'");
    view = finder.findRequiredView(source, R.id.rl_personal_money, "field 'mEngineerBalance'");
    target.mEngineerBalance = finder.castView(view, R.id.rl_personal_money, "field 'mEngineerBalance'");
    view = finder.findRequiredView(source, R.id.tv_personal_money, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.tv_personal_money, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.tvRelease, "field 'tvRelease'");
    target.tvRelease = finder.castView(view, R.id.tvRelease, "field 'tvRelease'");
    view = finder.findRequiredView(source, R.id.tv_personal_attention, "field 'mAttention'");
    target.mAttention = finder.castView(view, R.id.tv_personal_attention, "field 'mAttention'");
    view = finder.findRequiredView(source, R.id.tv_personal_collection, "field 'mCollection'");
    target.mCollection = finder.castView(view, R.id.tv_personal_collection, "field 'mCollection'");
    view = finder.findRequiredView(source, R.id.tvPersonalMessage, "field 'tvPersonalMessage'");
    target.tvPersonalMessage = finder.castView(view, R.id.tvPersonalMessage, "field 'tvPersonalMessage'");
    view = finder.findRequiredView(source, R.id.tv_personal_opinion, "field 'mOpinion'");
    target.mOpinion = finder.castView(view, R.id.tv_personal_opinion, "field 'mOpinion'");
    view = finder.findRequiredView(source, R.id.tv_personal_aboutus, "field 'mAboutUS'");
    target.mAboutUS = finder.castView(view, R.id.tv_personal_aboutus, "field 'mAboutUS'");
    view = finder.findRequiredView(source, R.id.tv_personal_setting, "field 'mSetting'");
    target.mSetting = finder.castView(view, R.id.tv_personal_setting, "field 'mSetting'");
    view = finder.findRequiredView(source, R.id.tvInvitation, "field 'tvInvitation'");
    target.tvInvitation = finder.castView(view, R.id.tvInvitation, "field 'tvInvitation'");
    view = finder.findRequiredView(source, R.id.myOrder, "field 'myOrder'");
    target.myOrder = finder.castView(view, R.id.myOrder, "field 'myOrder'");
    view = finder.findRequiredView(source, R.id.bill, "field 'bill'");
    target.bill = finder.castView(view, R.id.bill, "field 'bill'");
    view = finder.findRequiredView(source, R.id.messageNumber, "field 'messageNumber'");
    target.messageNumber = finder.castView(view, R.id.messageNumber, "field 'messageNumber'");
    view = finder.findRequiredView(source, R.id.ivPersonalMessage, "field 'ivPersonalMessage'");
    target.ivPersonalMessage = finder.castView(view, R.id.ivPersonalMessage, "field 'ivPersonalMessage'");
    view = finder.findRequiredView(source, R.id.tvPersonalMessageContent, "field 'tvPersonalMessageContent'");
    target.tvPersonalMessageContent = finder.castView(view, R.id.tvPersonalMessageContent, "field 'tvPersonalMessageContent'");
  }

  @Override public void reset(T target) {
    target.ivUser = null;
    target.mAuth = null;
    target.tvUserName = null;
    target.tvUserTel = null;
    target.llUserHead = null;
    target.tvAuth = null;
    target.ivEngineer = null;
    target.mEngineerNametv = null;
    target.llEngineerHead = null;
    target.llAnswerNumber = null;
    target.answerNumber = null;
    target.mTag1 = null;
    target.mTag2 = null;
    target.tvFansNumber = null;
    target.workTime = null;
    target.llWorkTime = null;
    target.mEngineerBalance = null;
    target.mBalance = null;
    target.tvRelease = null;
    target.mAttention = null;
    target.mCollection = null;
    target.tvPersonalMessage = null;
    target.mOpinion = null;
    target.mAboutUS = null;
    target.mSetting = null;
    target.tvInvitation = null;
    target.myOrder = null;
    target.bill = null;
    target.messageNumber = null;
    target.ivPersonalMessage = null;
    target.tvPersonalMessageContent = null;
  }
}
