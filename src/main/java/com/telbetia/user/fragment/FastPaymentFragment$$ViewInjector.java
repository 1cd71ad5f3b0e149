/*
 * Copies the fragment's layout views into its view fields and clears them again. inject looks up
 * each view by its resource ID in source, casts it to the field's declared type and assigns it to
 * the matching field on target; reset sets the same fields back to null. FastPaymentFragment calls
 * inject on the inflated layout in onCreateView and reset in onDestroyView, so the fields hold
 * views only while the view exists.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;
import com.telbetia.widget.LabelLayout;

public class FastPaymentFragment$$ViewInjector<T extends com.telbetia.user.fragment.FastPaymentFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if the ID is not in the layout, and castView throws if the view's
   * class does not match the field's type; the quoted description names the field in either error
   * message, so a renamed layout ID fails here rather than later with a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myBack, "field 'myBack'");
    target.myBack = finder.castView(view, R.id.myBack, "field 'myBack'");
    view = finder.findRequiredView(source, R.id.myToolbarRight, "field 'myToolbarRight'");
    target.myToolbarRight = finder.castView(view, R.id.myToolbarRight, "field 'myToolbarRight'");
    view = finder.findRequiredView(source, R.id.userHead, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.userHead, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.payName, "field 'payName'");
    target.payName = finder.castView(view, R.id.payName, "field 'payName'");
    view = finder.findRequiredView(source, R.id.payPhone, "field 'payPhone'");
    target.payPhone = finder.castView(view, R.id.payPhone, "field 'payPhone'");
    view = finder.findRequiredView(source, R.id.payNumber, "field 'payNumber'");
    target.payNumber = finder.castView(view, R.id.payNumber, "field 'payNumber'");
    view = finder.findRequiredView(source, R.id.receivablesHead, "field 'receivablesHead'");
    target.receivablesHead = finder.castView(view, R.id.receivablesHead, "field 'receivablesHead'");
    view = finder.findRequiredView(source, R.id.receivablesName, "field 'receivablesName'");
    target.receivablesName = finder.castView(view, R.id.receivablesName, "field 'receivablesName'");
    view = finder.findRequiredView(source, R.id.receivablesType, "field 'receivablesType'");
    target.receivablesType = finder.castView(view, R.id.receivablesType, "field 'receivablesType'");
    view = finder.findRequiredView(source, R.id.receivablesType2, "field 'receivablesType2'");
    target.receivablesType2 = finder.castView(view, R.id.receivablesType2, "field 'receivablesType2'");
    view = finder.findRequiredView(source, R.id.payPurposes, "field 'payPurposes'");
    target.payPurposes = finder.castView(view, R.id.payPurposes, "field 'payPurposes'");
    view = finder.findRequiredView(source, R.id.etPurposes, "field 'etPurposes'");
    target.etPurposes = finder.castView(view, R.id.etPurposes, "field 'etPurposes'");
    view = finder.findRequiredView(source, R.id.cbLaw, "field 'cbLaw'");
    target.cbLaw = finder.castView(view, R.id.cbLaw, "field 'cbLaw'");
    view = finder.findRequiredView(source, R.id.tvLawMZ, "field 'tvLawMZ'");
    target.tvLawMZ = finder.castView(view, R.id.tvLawMZ, "field 'tvLawMZ'");
    view = finder.findRequiredView(source, R.id.commitPay, "field 'commitPay'");
    target.commitPay = finder.castView(view, R.id.commitPay, "field 'commitPay'");
  }

  /**
   * Releases every view fields that inject set, so the fragment holds no views after its view
   * hierarchy is destroyed; a field added to inject must also be cleared here.
   */
  @Override public void reset(T target) {
    target.myBack = null;
    target.myToolbarRight = null;
    target.userHead = null;
    target.payName = null;
    target.payPhone = null;
    target.payNumber = null;
    target.receivablesHead = null;
    target.receivablesName = null;
    target.receivablesType = null;
    target.receivablesType2 = null;
    target.payPurposes = null;
    target.etPurposes = null;
    target.cbLaw = null;
    target.tvLawMZ = null;
    target.commitPay = null;
  }
}
