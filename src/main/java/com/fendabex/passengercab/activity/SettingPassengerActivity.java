/*
 * Lets the user pick whom the car is for. A rider is sent back in one of two ways: by confirming
 * the typed fields, or by tapping a history row. Either way goes through changeUser, which posts
 * an EventChangerUser and closes the screen. A contact picked from the phone book only fills the
 * typed fields and still needs the OK button. History rows come from HistoricalPassengerPresenter
 * and are kept in two parallel lists: the beans, and the strings the SideSlipAdapter shows.
 */
package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.adapter.SideSlipAdapter;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.bean.EventChangerUser;
import com.fendabex.passengercab.callcar.PassengerContract;
import com.fendabex.passengercab.net.bean.HistoricalPassengerBean;
import com.fendabex.passengercab.presenter.HistoricalPassengerPresenter;
import com.fendabex.passengercab.ui.widget.SwipeListView;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.PhoneUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Call a car for someone else (CallCarConfirmFragment btn_rider_select): a phone number and a
 * name typed in or taken from a phone contact, or one of the history passengers (swipe a row to
 * delete it). The rider goes back to the confirm screen as EventChangerUser.
 */
public class SettingPassengerActivity extends BaseActivity implements PassengerContract.PassengerView {

    /**
     * Request code for the contact picker; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_CONTACTS = 99;

    LinearLayout mHelpCallOkBt;
    EditText mPhoneNum;
    EditText mName;
    Button mBtOk;
    View phoneNumberDel;
    View nameDel;
    SwipeListView listView;

    /**
     * Assigned only through setPresenter, never directly in initView, so it must already be set
     * when start() is called.
     */
    private HistoricalPassengerPresenter presenter;
    /**
     * Parallel to rows: rows.get(i) is the text shown for passengers.get(i), so every change must
     * touch both lists at the same index.
     */
    private final List<HistoricalPassengerBean> passengers = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();
    private SideSlipAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_passenger;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.setting_passenger_title));
        // The confirm screen passes the rider it has now.
        mPhoneNum.setText(getIntent().getStringExtra("key_other_passenger_num"));
        mName.setText(getIntent().getStringExtra("key_other_passenger_name"));

        adapter = new SideSlipAdapter(this, rows);
        // Removes the bean and hands it to the presenter for deletion, then removes the row at the
        // same index. Deleting position 1 of three rows leaves two, and later entries shift down
        // by one in both lists.
        adapter.setOnItemDeleteListener(position -> {
            presenter.deletePassenger(passengers.remove(position));
            rows.remove(position);
            adapter.notifyDataSetChanged();
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped position indexes the bean list directly, which is correct only while the
            // two lists stay aligned.
            HistoricalPassengerBean passenger = passengers.get(position);
            changeUser(passenger.getUsername(), passenger.getPhoneNum());
        });

        // The constructor's result is not kept; presenter is expected to have arrived through
        // setPresenter before the next two calls.
        new HistoricalPassengerPresenter(this);
        presenter.start();
        presenter.loadHistoricalPassengers();
    }

    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.bt_call_car_ok:
                String phone = mPhoneNum.getText().toString().trim();
                // A number that fails the check stops here with a toast and keeps the screen open;
                // the name is never checked, so an empty name passes through.
                if (!CommonUtils.isMobileNumber(phone)) {
                    CommonUtils.showToast(this, getString(R.string.invalid_passenger_phone));
                    return;
                }
                changeUser(mName.getText().toString().trim(), phone);
                break;
            case R.id.phone_number_del:
                mPhoneNum.setText("");
                break;
            // This id belongs to the name field's clear button.
            case R.id.verification_code_del:
                mName.setText("");
                break;
            case R.id.get_address_list:
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACTS);
                break;
            default:
                break;
        }
    }

    private void changeUser(String name, String phone) {
        // The rider is posted before finish, so subscribers get it as this screen closes.
        EventBus.getDefault().post(new EventChangerUser(name, phone));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a data uri, changes nothing.
        if (requestCode == REQUEST_CONTACTS && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String[] contact = PhoneUtils.getContactInfo(data.getData());
            if (contact != null) {
                mName.setText(contact[0]);
                // Numbers in the phone book may be written with spaces or dashes.
                mPhoneNum.setText(contact[1] == null ? "" : contact[1].replaceAll("[^0-9]", ""));
            }
        }
    }

    @Override
    public void updatePassengerInfo(List<HistoricalPassengerBean> itemlists) {
        // Both lists are cleared before refilling, so a reload replaces the history rather than
        // appending to it; a null list leaves it empty.
        passengers.clear();
        rows.clear();
        if (itemlists != null) {
            for (HistoricalPassengerBean passenger : itemlists) {
                passengers.add(passenger);
                // A row reads name, two spaces, then phone, e.g. "Ann  13800138000"; with no name
                // it is the phone number alone.
                rows.add(TextUtils.isEmpty(passenger.getUsername()) ? passenger.getPhoneNum()
                        : passenger.getUsername() + "  " + passenger.getPhoneNum());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(PassengerContract.PassengerPresenter presenter) {
        this.presenter = (HistoricalPassengerPresenter) presenter;
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter before the base teardown runs.
        presenter.stop();
        super.onDestroy();
    }
}
