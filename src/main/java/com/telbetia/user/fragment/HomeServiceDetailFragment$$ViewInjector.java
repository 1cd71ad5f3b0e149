/*
 * Binds each of the eighteen view fields of the service detail fragment to its view in the
 * inflated layout, and clears them again. inject looks every id up in the given source through the
 * Finder, casts the view to the field's declared type and assigns it on the target. reset sets the
 * same fields back to null. The fragment calls inject right after inflating its layout and reset
 * when its view is destroyed, so the fields hold views only between those two calls.
 */
package com.telbetia.user.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class HomeServiceDetailFragment$$ViewInjector<T extends HomeServiceDetailFragment>
        implements ButterKnife.Injector<T> {
    /**
     * source is the root view the fragment passes to ButterKnife.inject. The quoted field name
     * passed with each id is used only in the error the Finder raises when a required view is
     * missing or has the wrong type, so a layout mismatch fails here rather than at first use.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView returns the view for the id or fails. castView then checks that view
        // against the field type, here ImageView, before the assignment.
        target.userHead = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.userHead, "field 'userHead'"), R.id.userHead, "field 'userHead'");
        target.userName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.userName, "field 'userName'"), R.id.userName, "field 'userName'");
        target.userAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.userAddress, "field 'userAddress'"), R.id.userAddress, "field 'userAddress'");
        target.serviceType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceType, "field 'serviceType'"), R.id.serviceType, "field 'serviceType'");
        target.serviceType2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceType2, "field 'serviceType2'"), R.id.serviceType2, "field 'serviceType2'");
        target.fault = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fault, "field 'fault'"), R.id.fault, "field 'fault'");
        target.deviceType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deviceType, "field 'deviceType'"), R.id.deviceType, "field 'deviceType'");
        target.deviceBrand = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deviceBrand, "field 'deviceBrand'"), R.id.deviceBrand, "field 'deviceBrand'");
        target.deviceModel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deviceModel, "field 'deviceModel'"), R.id.deviceModel, "field 'deviceModel'");
        target.serviceTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.serviceTime, "field 'serviceTime'"), R.id.serviceTime, "field 'serviceTime'");
        target.deviceAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deviceAddress, "field 'deviceAddress'"), R.id.deviceAddress, "field 'deviceAddress'");
        target.info = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info, "field 'info'"), R.id.info, "field 'info'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
        target.phone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.phone, "field 'phone'"), R.id.phone, "field 'phone'");
        target.commit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commit, "field 'commit'"), R.id.commit, "field 'commit'");
        // The two LinearLayout fields and the RecyclerView go through the same lookup as the
        // TextViews; only the cast target differs.
        target.llEngineer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llEngineer, "field 'llEngineer'"), R.id.llEngineer, "field 'llEngineer'");
        target.rvEngineer = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rvEngineer, "field 'rvEngineer'"), R.id.rvEngineer, "field 'rvEngineer'");
        target.callPhone = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.callPhone, "field 'callPhone'"), R.id.callPhone, "field 'callPhone'");
    }

    /**
     * Drops every reference that inject set, so the fragment keeps no views after its view
     * hierarchy is gone. Any later read of these fields sees null until inject runs again.
     */
    @Override
    public void reset(T target) {
        target.userHead = null;
        target.userName = null;
        target.userAddress = null;
        target.serviceType = null;
        target.serviceType2 = null;
        target.fault = null;
        target.deviceType = null;
        target.deviceBrand = null;
        target.deviceModel = null;
        target.serviceTime = null;
        target.deviceAddress = null;
        target.info = null;
        target.name = null;
        target.phone = null;
        target.commit = null;
        target.llEngineer = null;
        target.rvEngineer = null;
        target.callPhone = null;
    }
}
