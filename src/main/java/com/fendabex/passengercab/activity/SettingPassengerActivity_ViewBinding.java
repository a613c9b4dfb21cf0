/*
 * Binds SettingPassengerActivity's passenger form: a layout, two edit texts, a button, two delete
 * views and a SwipeListView become fields. Four views, the OK button, both delete views and the
 * address list view, send clicks to the one onClickView method, which receives the clicked view.
 * The binding keeps those four views so unbind can detach them; unbind may run only once.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.ui.widget.SwipeListView;

public class SettingPassengerActivity_ViewBinding implements Unbinder {
  private SettingPassengerActivity target;

  private View viewCallCarOk;

  private View viewPhoneNumberDel;

  private View viewNameDel;

  private View viewAddressList;

  public SettingPassengerActivity_ViewBinding(final SettingPassengerActivity target, View source) {
    this.target = target;

    View view;
    target.mHelpCallOkBt = Utils.findRequiredViewAsType(source, R.id.ll_help_call_okbt, "field 'mHelpCallOkBt'", LinearLayout.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.edit_user_phon_number, "field 'mPhoneNum'", EditText.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.edit_passenger_name, "field 'mName'", EditText.class);
    // The OK button is cast to Button and is also the first click source, both from this one
    // lookup.
    view = Utils.findRequiredView(source, R.id.bt_call_car_ok, "field 'mBtOk' and method 'onClickView'");
    target.mBtOk = Utils.castView(view, R.id.bt_call_car_ok, "field 'mBtOk'", Button.class);
    viewCallCarOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Stored as a plain View, so no cast is made; it also clicks through to onClickView.
    view = Utils.findRequiredView(source, R.id.phone_number_del, "field 'phoneNumberDel' and method 'onClickView'");
    target.phoneNumberDel = view;
    viewPhoneNumberDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The field nameDel is bound to the id verification_code_del, so layout edits have to keep
    // that id for this field to resolve.
    view = Utils.findRequiredView(source, R.id.verification_code_del, "field 'nameDel' and method 'onClickView'");
    target.nameDel = view;
    viewNameDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Only a field; no listener is set on the list here.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_historical_passenger, "field 'listView'", SwipeListView.class);
    // A click-only view: the activity has no field for it, and only viewAddressList keeps it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.get_address_list, "method 'onClickView'");
    viewAddressList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingPassengerActivity target = this.target;
    // Once this.target is null, calling unbind again throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpCallOkBt = null;
    target.mPhoneNum = null;
    target.mName = null;
    target.mBtOk = null;
    target.phoneNumberDel = null;
    target.nameDel = null;
    target.listView = null;

    // Four listeners are removed to match the four set in the constructor.
    viewCallCarOk.setOnClickListener(null);
    viewCallCarOk = null;
    viewPhoneNumberDel.setOnClickListener(null);
    viewPhoneNumberDel = null;
    viewNameDel.setOnClickListener(null);
    viewNameDel = null;
    viewAddressList.setOnClickListener(null);
    viewAddressList = null;
  }
}
