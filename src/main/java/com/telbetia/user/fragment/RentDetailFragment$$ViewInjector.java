/*
 * Binds the detail screen's views into a RentDetailFragment and unbinds them again. inject
 * resolves each layout id against the source through the ButterKnife Finder, casts the found view
 * to the declared field type and stores it on the target. reset nulls the same 25 fields, so after
 * the view is torn down the fragment's null checks on mTitle and ivGZ can tell that its widgets
 * are gone. The two methods must stay in step: any field added to one needs a matching line in the
 * other.
 */
package com.telbetia.user.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.UseMachinDetailBanner;

/**
 * Implements ButterKnife.Injector for any RentDetailFragment subtype, so the fragment's
 * ButterKnife.inject and ButterKnife.reset calls drive these two methods.
 */
@SuppressWarnings("ALL")
public class RentDetailFragment$$ViewInjector<T extends com.telbetia.user.fragment.RentDetailFragment>
							implements ButterKnife.Injector<T> {
	/**
	 * Each lookup is required: if an id is absent from the source, the Finder fails with an
	 * exception, and the quoted text names the field in that error. The fragment cannot be left
	 * half-bound without an error being raised.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup because each view is assigned to its field right
		// after it is found.
		View view;
		// Banner lookup comes first; the fragment's scroll listener later reads this view's
		// height, so the id must resolve to a UseMachinDetailBanner or castView fails.
		view = (View) finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
		target.mBanner = (UseMachinDetailBanner) finder.castView(view, R.id.banner, "field 'mBanner'");

		view = (View) finder.findRequiredView(source, R.id.tv_used_machine_name, "field 'mTitle'");
		target.mTitle = (TextView) finder.castView(view, R.id.tv_used_machine_name, "field 'mTitle'");

		view = (View) finder.findRequiredView(source, R.id.tvPrice, "field 'mPrice'");
		target.mPrice = (TextView) finder.castView(view, R.id.tvPrice, "field 'mPrice'");

		view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
		target.mTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTime'");

		view = (View) finder.findRequiredView(source, R.id.tv_model, "field 'mModel'");
		target.mModel = (TextView) finder.castView(view, R.id.tv_model, "field 'mModel'");

		view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'mAddress'");
		target.mAddress = (TextView) finder.castView(view, R.id.tv_address, "field 'mAddress'");

		view = (View) finder.findRequiredView(source, R.id.tv_made_date, "field 'mMadeDate'");
		target.mMadeDate = (TextView) finder.castView(view, R.id.tv_made_date, "field 'mMadeDate'");

		view = (View) finder.findRequiredView(source, R.id.tv_state, "field 'mState'");
		target.mState = (TextView) finder.castView(view, R.id.tv_state, "field 'mState'");

		view = (View) finder.findRequiredView(source, R.id.tv_link_name, "field 'mLinkName'");
		target.mLinkName = (TextView) finder.castView(view, R.id.tv_link_name, "field 'mLinkName'");

		view = (View) finder.findRequiredView(source, R.id.tv_link_phone, "field 'mLinkPhone'");
		target.mLinkPhone = (TextView) finder.castView(view, R.id.tv_link_phone, "field 'mLinkPhone'");

		view = (View) finder.findRequiredView(source, R.id.tv_info, "field 'mInfo'");
		target.mInfo = (TextView) finder.castView(view, R.id.tv_info, "field 'mInfo'");

		view = (View) finder.findRequiredView(source, R.id.tv_tonnage, "field 'mTonnage'");
		target.mTonnage = (TextView) finder.castView(view, R.id.tv_tonnage, "field 'mTonnage'");

		view = (View) finder.findRequiredView(source, R.id.tv_brand, "field 'mBrand'");
		target.mBrand = (TextView) finder.castView(view, R.id.tv_brand, "field 'mBrand'");

		// These two ids resolve to FrameLayout containers rather than text views; the fragment
		// registers itself as their click listener.
		view = (View) finder.findRequiredView(source, R.id.ff_sendSMS, "field 'mSendSMS'");
		target.mSendSMS = (FrameLayout) finder.castView(view, R.id.ff_sendSMS, "field 'mSendSMS'");

		view = (View) finder.findRequiredView(source, R.id.ff_callPhone, "field 'mCallPhone'");
		target.mCallPhone = (FrameLayout) finder.castView(view, R.id.ff_callPhone, "field 'mCallPhone'");

		view = (View) finder.findRequiredView(source, R.id.tv_guanzhu, "field 'mGuanzhu'");
		target.mGuanzhu = (TextView) finder.castView(view, R.id.tv_guanzhu, "field 'mGuanzhu'");

		view = (View) finder.findRequiredView(source, R.id.tv_view_number, "field 'mViewNumber'");
		target.mViewNumber = (TextView) finder.castView(view, R.id.tv_view_number, "field 'mViewNumber'");

		view = (View) finder.findRequiredView(source, R.id.tv_type, "field 'mMachinType'");
		target.mMachinType = (TextView) finder.castView(view, R.id.tv_type, "field 'mMachinType'");

		// The four toolbar views are bound from the fragment's own layout; the fragment hides the
		// activity toolbar and uses these instead.
		view = (View) finder.findRequiredView(source, R.id.myToolbar, "field 'myToolbar'");
		target.myToolbar = (LinearLayout) finder.castView(view, R.id.myToolbar, "field 'myToolbar'");

		view = (View) finder.findRequiredView(source, R.id.myBack, "field 'myBack'");
		target.myBack = (TextView) finder.castView(view, R.id.myBack, "field 'myBack'");

		view = (View) finder.findRequiredView(source, R.id.myToolbarTitle, "field 'myToolbarTitle'");
		target.myToolbarTitle = (TextView) finder.castView(view, R.id.myToolbarTitle, "field 'myToolbarTitle'");

		view = (View) finder.findRequiredView(source, R.id.myToolbarShare, "field 'myToolbarShare'");
		target.myToolbarShare = (TextView) finder.castView(view, R.id.myToolbarShare, "field 'myToolbarShare'");

		// The NestedScrollView bound here is what the fragment attaches its scroll listener to, so
		// its type must match exactly.
		view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
		target.scrollView = (NestedScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");

		view = (View) finder.findRequiredView(source, R.id.ivGZ, "field 'ivGZ'");
		target.ivGZ = (ImageView) finder.castView(view, R.id.ivGZ, "field 'ivGZ'");

		// Last binding; llGuanZ is the clickable row whose clicks switch the follow state, while
		// ivGZ and mGuanzhu show that state.
		view = (View) finder.findRequiredView(source, R.id.llGuanZ, "field 'llGuanZ'");
		target.llGuanZ = (LinearLayout) finder.castView(view, R.id.llGuanZ, "field 'llGuanZ'");

	}

	/**
	 * Called from the fragment's onDestroyView; it nulls each field that inject set and touches
	 * nothing else.
	 */
	@Override public void reset(T target) {
		// Clearing references lets late network callbacks see null and skip their UI updates
		// instead of writing into views that are gone.
		target.mBanner = null;
		target.mTitle = null;
		target.mPrice = null;
		target.mTime = null;
		target.mModel = null;
		target.mAddress = null;
		target.mMadeDate = null;
		target.mState = null;
		target.mLinkName = null;
		target.mLinkPhone = null;
		target.mInfo = null;
		target.mTonnage = null;
		target.mBrand = null;
		target.mSendSMS = null;
		target.mCallPhone = null;
		target.mGuanzhu = null;
		target.mViewNumber = null;
		target.mMachinType = null;
		target.myToolbar = null;
		target.myBack = null;
		target.myToolbarTitle = null;
		target.myToolbarShare = null;
		target.scrollView = null;
		target.ivGZ = null;
		target.llGuanZ = null;
	}
}
