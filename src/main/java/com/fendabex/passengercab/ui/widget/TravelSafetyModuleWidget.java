/*
 * A safety settings panel with two switches: one for emergency contacts (up to two rows) and one
 * for trip sharing with a night time window. The panel keeps a parsed copy of the JSON stored
 * under the "loginInfo" preference and writes it back whenever a switch or the time window
 * changes. Changes are sent through the presenter, and results come back through ResultCallback
 * objects. The contacts list is rendered by load(). Construction runs init(), which loads the
 * preference, builds the ViewHolder (which reads the preference and binds listeners), asks the
 * presenter to retry, then prepares the time-picker dialog and its wheels.
 */
package com.fendabex.passengercab.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.AddContactsActivity;
import com.fendabex.passengercab.callcar.DataContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.ContactsInfo;
import com.fendabex.passengercab.net.bean.GetTokenResponse;
import com.fendabex.passengercab.presenter.ContactsPresenter;
import com.fendabex.passengercab.ui.view.weelview.WheelView;
import com.fendabex.passengercab.ui.view.weelview.adapter.ArrayWheelAdapter;
import com.fendabex.passengercab.utils.ConfigPrefs;
import com.fendabex.passengercab.utils.DialogManager;
import com.fendabex.passengercab.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class TravelSafetyModuleWidget extends RelativeLayout implements DataContract.DataView<List<ContactsInfo>> {

    DataContract.DataPresenter presenter;
    private ViewHolder viewHolder;

    public TravelSafetyModuleWidget(Context context) {
        this(context, null);
    }

    public TravelSafetyModuleWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelSafetyModuleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TravelSafetyModuleWidget(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The context must be set before init(), because init() and the ViewHolder read it. The
        // field initializers at the bottom have already run after super(), so they do not
        // overwrite what init() sets.
        this.context = context;
        init();
    }

    private View createLayout(ContactsInfo contactsInfo, int position) {
        View view = inflate(getContext(), R.layout.view_contacts, null);
        TextView title = view.findViewById(R.id.tv_contacts);
        // Titles are numbered from 1, so position 0 shows "紧急联系人1".
        title.setText("紧急联系人" + (position + 1));
        TextView contactsTv = view.findViewById(R.id.tv_contacts_phone);
        contactsTv.setText(context.getString(R.string.str_contacts, contactsInfo.getName(),
                contactsInfo.getPhone()));
        // Tapping a contact opens the add-contacts screen prefilled with that contact's id, name
        // and phone.
        contactsTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startAddContacts(contactsInfo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    private void init() {
        inflate(getContext(), R.layout.content_travel_safety, this);
        // The stored JSON is parsed only when present. Otherwise getTokenResponse stays null, and
        // every later write-back is skipped.
        if (!TextUtils.isEmpty(ConfigPrefs.getString(context, "loginInfo", ""))) {
            getTokenResponse = (GetTokenResponse) NBSGsonInstrumentation.fromJson(new Gson(),
                    ConfigPrefs.getString(context, "loginInfo", ""),
                    GetTokenResponse.class);
        }
        // The ViewHolder constructor calls refresh() before attaching listeners. The initial
        // setChecked calls from the preference therefore do not fire the post methods.
        viewHolder = new ViewHolder(this);
        presenter = new ContactsPresenter(this);
        presenter.onRetry();
        // initDialog() must run before setUpData(), because setUpData() uses the wheel views found
        // in initDialog().
        initDialog();
        setUpData();
    }

    private void initDialog() {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_location, null);
        wl_start = contentView.findViewById(R.id.wl_start);
        wl_end = contentView.findViewById(R.id.wl_end);
        tv_confirm = contentView.findViewById(R.id.tv_confirm);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Each wheel's current item indexes the same array its adapter was built from, so
                // it maps directly to a period string.
                statPosition = wl_start.getCurrentItem();
                endPosition = wl_end.getCurrentItem();
                startPeriod = startPeriods[wl_start.getCurrentItem()];
                endPeriod = endPeriods[wl_end.getCurrentItem()];
                // The window is sent as "start-end". With the defaults this is "21:00-08:00".
                presenter.loadByKeyword(startPeriod + "-" + endPeriod, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The end hour is shown as next day because the end wheel only offers
                        // 00:00 to 11:00. Example: "21:00- 次日08:00".
                        viewHolder.periodText.setText(startPeriod + "- 次日" + endPeriod);
                        if (getTokenResponse != null) {
                            getTokenResponse.setSharingTime(startPeriod + "-" + endPeriod);
                            ConfigPrefs.putValue("loginInfo",
                                    NBSGsonInstrumentation.toJson(new Gson(), getTokenResponse));
                        }
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the period fields are cleared, but the label and the
                        // preference keep their old value, and the dialog stays open.
                        startPeriod = "";
                        endPeriod = "";
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                alertDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setUpData() {
        // The wheels show startPeriods and endPeriods, and setCurrentItem below selects an index
        // into those arrays.
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(context, startPeriods);
        ArrayWheelAdapter adapter2 = new ArrayWheelAdapter(context, endPeriods);
        wl_start.setViewAdapter(adapter);
        wl_end.setViewAdapter(adapter2);
        adapter.setTextSize(14);
        adapter2.setTextSize(14);
        wl_start.setVisibleItems(7);
        wl_end.setVisibleItems(7);
        // With the default positions 9 and 8, the wheels open on "21:00" and "08:00".
        wl_start.setCurrentItem(statPosition);
        wl_end.setCurrentItem(endPosition);
    }

    private void show() {
        // The dialog is built once from contentView and reused, so wheel positions persist between
        // openings.
        if (alertDialog == null) {
            alertDialog = DialogManager.getInstance().createDialog(context, contentView);
        }
        alertDialog.show();
    }

    private void startAddContacts(ContactsInfo contactsInfo) {
        Intent intent = new Intent(context, AddContactsActivity.class);

        // A null contact, as passed by the add button, opens the screen with no extras, which
        // means adding a new contact.
        if (contactsInfo != null) {
            intent.putExtra("id", contactsInfo.getContactId());
            intent.putExtra("name", contactsInfo.getName());
            intent.putExtra("phone", contactsInfo.getPhone());
        }
        context.startActivity(intent);
    }

    public boolean checkContacts() {
        // True when the contacts switch is on but no contact rows are shown.
        return viewHolder.starCheckBox.isChecked() && viewHolder.contactsLayout.getChildCount() == 0;
    }

    /**
     * The isContact flag is written to prefs before the server call and restored if the server
     * rejects it.
     */
    public void enableContactsPost(final boolean checked) {
        LogUtils.logError(getClass().getName(), "enableContactsPost :" + checked);
        if (getTokenResponse != null) {
            getTokenResponse.setIsContact(checked ? 1 : 0);
            ConfigPrefs.putValue("loginInfo", NBSGsonInstrumentation.toJson(new Gson(), getTokenResponse) + "");
        }
        LogUtils.log("ShareUtils :" + ConfigPrefs.getString(context, "loginInfo", ""));
        // setChecked fires the share checkbox listener only if its state changes. Turning contacts
        // on or off thus also calls enableSharePost() and updates the share row.
        viewHolder.shareCheckBox.setChecked(checked);
        presenter.loadByState(checked, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String msg) {
                if (getTokenResponse != null) {
                    // The stored flag is set to the opposite of the requested value. For example,
                    // a failed attempt to turn it on writes 0. The checkbox itself is left as it
                    // is.
                    getTokenResponse.setIsContact(checked ? 0 : 1);
                    ConfigPrefs.putValue("loginInfo", NBSGsonInstrumentation.toJson(new Gson(), getTokenResponse) + "");
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void enableSharePost(final boolean checked) {
        // Unlike enableContactsPost(), the preference is written only after the server accepts the
        // change, and a failure leaves it untouched.
        presenter.refreshByState(checked, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (getTokenResponse != null) {
                    LogUtils.logError(getClass().getName(), "enableSharePost :" + checked);
                    getTokenResponse.setIsShare(checked ? 1 : 0);
                    ConfigPrefs.putValue("loginInfo",
                            NBSGsonInstrumentation.toJson(new Gson(), getTokenResponse) + "");
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }

    @Override
    public void failure(String msg) {
    }

    public DataContract.DataPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void load(List<ContactsInfo> contactsInfos) {
        // The rows are rebuilt from scratch on each load. The add button is hidden once two or
        // more contacts exist.
        viewHolder.contactsLayout.removeAllViews();
        if (contactsInfos != null && contactsInfos.size() >= 2) {
            viewHolder.addContactsButton.setVisibility(GONE);
        } else {
            viewHolder.addContactsButton.setVisibility(VISIBLE);
        }
        // A null list leaves no rows and keeps the add button visible.
        if (contactsInfos == null) {
            return;
        }
        for (int i = 0; i < contactsInfos.size(); i++) {
            // Only the first two contacts get rows. A list of three shows rows 1 and 2 and skips
            // the third.
            if (i > 1) {
                return;
            }
            ContactsInfo contactsInfo = contactsInfos.get(i);
            viewHolder.contactsLayout.addView(createLayout(contactsInfo, i));
        }
    }

    /**
     * The contacts are fetched again and the switches are re-read from the preference. Because
     * listeners are now bound, any switch whose stored value differs will post that change again.
     */
    public void onReload() {
        presenter.onRetry();
        viewHolder.refresh();
    }

    @Override
    public void setPresenter(DataContract.DataPresenter presenter) {
        this.presenter = presenter;
    }

    @NBSInstrumented
    public class ViewHolder {
        View rootView;
        CheckBox starCheckBox;
        LinearLayout contactsLayout;
        RelativeLayout addContactsLayout;
        View contactsLine;
        CheckBox shareCheckBox;
        ImageView rightArrow;
        RelativeLayout shareTripLayout;
        View tripLine;
        TextView waText;
        RelativeLayout contentContactsLayout;
        TextView periodText;
        ImageView addContactsButton;
        LinearLayout bottomLayout;

        public ViewHolder(View view) {
            this.rootView = view;
            starCheckBox = view.findViewById(R.id.cb_star_ca);
            contactsLayout = view.findViewById(R.id.ll_contacts);
            addContactsLayout = view.findViewById(R.id.ll_add_contacts);
            contactsLine = view.findViewById(R.id.v_contacts_line);
            shareCheckBox = view.findViewById(R.id.cb_share);
            rightArrow = view.findViewById(R.id.iv_right);
            shareTripLayout = view.findViewById(R.id.ll_share_trip);
            tripLine = view.findViewById(R.id.v_trip_line);
            waText = view.findViewById(R.id.tv_wa);
            contentContactsLayout = view.findViewById(R.id.re_content_contacts);
            periodText = view.findViewById(R.id.tv_period);
            addContactsButton = view.findViewById(R.id.btn_add_contacts);
            bottomLayout = view.findViewById(R.id.ll_bottom);
            bindListeners();
        }

        @SuppressLint("SetTextI18n")
        public void refresh() {
            if (!TextUtils.isEmpty(ConfigPrefs.getString(context, "loginInfo", ""))) {
                getTokenResponse = (GetTokenResponse) NBSGsonInstrumentation.fromJson(new Gson(),
                        ConfigPrefs.getString(context, "loginInfo", ""), GetTokenResponse.class);
                if (getTokenResponse != null) {
                    starCheckBox.setChecked(getTokenResponse.getIsContact() == 1);
                    shareCheckBox.setChecked(getTokenResponse.getIsShare() == 1);
                    if (!TextUtils.isEmpty(getTokenResponse.getSharingTime())) {
                        // The stored window is split on "-". For example, "21:00-08:00" gives
                        // "21:00" and "08:00".
                        startPeriod = getTokenResponse.getSharingTime().split("-")[0];
                        endPeriod = getTokenResponse.getSharingTime().split("-")[1];
                        periodText.setText(startPeriod + "- 次日" + endPeriod);
                    }
                }
                // Visibility is only updated when the preference exists. Otherwise the views keep
                // their XML visibility.
                updateContactsVisibility(starCheckBox.isChecked());
                updateShareVisibility(shareCheckBox.isChecked());
            }
        }

        private void updateContactsVisibility(boolean state) {
            // When the contacts switch is on, the contacts content is shown in place of the bottom
            // layout.
            if (state) {
                bottomLayout.setVisibility(GONE);
                contentContactsLayout.setVisibility(VISIBLE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
                contentContactsLayout.setVisibility(GONE);
            }
        }

        void updateShareVisibility(boolean state) {
            shareTripLayout.setVisibility(state ? VISIBLE : View.GONE);
        }

        void bindListeners() {
            LogUtils.log("setListener :" + ConfigPrefs.getString(context, "loginInfo", ""));
            refresh();
            // Listeners are attached after refresh() so that restoring saved state does not
            // trigger server posts.
            starCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onContactsToggled(buttonView, isChecked));
            shareCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onShareToggled(buttonView, isChecked));
            addContactsButton.setOnClickListener(view -> onAddContactsClick(view));
            shareTripLayout.setOnClickListener(view -> onTripClick(view));
        }

        private void onContactsToggled(CompoundButton buttonView, boolean isChecked) {
            enableContactsPost(isChecked);
            updateContactsVisibility(isChecked);
        }

        private void onAddContactsClick(View view) {
            startAddContacts(null);
        }

        private void onShareToggled(CompoundButton buttonView, boolean isChecked) {
            enableSharePost(isChecked);
            updateShareVisibility(isChecked);
        }

        private void onTripClick(View v) {
            show();
        }
    }

    /**
     * This is the in-memory copy of the login info. It is refreshed from the preference by
     * refresh() and serialised back after each change.
     */
    GetTokenResponse getTokenResponse = null;
    /**
     * The start hours run from midday to 23:00, and each end hour is read as the next day.
     */
    private String[] startPeriods = {
            "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00",
            "21:00", "22:00", "23:00"
    };

    private String[] endPeriods = {
            "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00",
            "09:00", "10:00", "11:00"
    };

    private Context context;
    private String startPeriod;
    private String endPeriod;
    private Dialog alertDialog;
    private WheelView wl_start;
    private WheelView wl_end;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private View contentView;
    /**
     * These are indexes into the period arrays. 9 selects "21:00" and 8 selects "08:00", and the
     * confirm button updates them.
     */
    private int statPosition = 9;
    private int endPosition = 8;
}
