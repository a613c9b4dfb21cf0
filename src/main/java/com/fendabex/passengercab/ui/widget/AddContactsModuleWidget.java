/*
 * Lets the user type or pick a contact's name and phone number and submits them through an
 * AuthContract presenter. The constructor inflates the layout, and a ViewHolder binds the fields
 * and their listeners. setIntent pre-fills an existing entry, and getCursorName fills the fields
 * from the contacts-picker result that the add button starts. OnSubmit validates the fields and,
 * if setPresenter has supplied a presenter, calls it; on success it posts an event and finishes
 * the hosting Activity, so the widget's context must be an Activity.
 */
package com.fendabex.passengercab.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.bean.EventContacats;
import com.fendabex.passengercab.callcar.AuthContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.PhoneUtils;

import org.greenrobot.eventbus.EventBus;

public class AddContactsModuleWidget extends RelativeLayout implements AuthContract.AuthView {
    public static final int REQUEST_CONTACTS = 99;
    private Context context;

    /**
     * Non-empty only when setIntent supplied an id; OnSubmit uses it to choose between the two
     * presenter calls.
     */
    private String id;

    private String name;
    private String phone;


    private AuthContract.AuthPresenter presenter;

    private ViewHolder viewHolder;

    public AddContactsModuleWidget(Context context) {
        this(context, null);
    }

    public AddContactsModuleWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddContactsModuleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AddContactsModuleWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();

    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_add_contacts, this);
        viewHolder = new ViewHolder(this);

    }

    /**
     * Normalises a picked phone number by removing spaces and hyphens and keeping only the last 11
     * characters, so "+86 138-0000-0000" becomes "+8613800000000" and then "13800000000". Null or
     * empty input gives an empty string.
     */
    private String replaceNumber(String replace) {
        String result = "";
        if (!TextUtils.isEmpty(replace)) {
            replace = replace.replace(" ", "").replace("-", "");
            if (replace.length() > 11) {
                replace = replace.substring(replace.length() - 11, replace.length());
            }
            result = replace;
        }
        return result;
    }

    /**
     * A null intent is ignored; missing extras give null strings, which setText shows as empty
     * fields.
     */
    public void setIntent(Intent intent) {
        if (intent != null) {
            id = intent.getStringExtra("id");
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");

            viewHolder.nameEdit.setText(name);
            viewHolder.phoneEdit.setText(phone);
        }

    }

    /**
     * Looks up the views in the inflated layout once and wires their listeners; init builds it
     * after inflation because the lookups need the inflated children.
     */
    class ViewHolder {


        EditText nameEdit;
        LinearLayout contactsLayout;
        EditText phoneEdit;
        TextView addContactsButton;
        View rootView;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            nameEdit = rootView.findViewById(R.id.et_contacts_name);
            contactsLayout = rootView.findViewById(R.id.ll_contacts);
            phoneEdit = rootView.findViewById(R.id.et_contacts_phone);
            addContactsButton = rootView.findViewById(R.id.tv_add_contacts);
            bindListeners();
        }

        private void bindListeners() {    //绑定监听事件
            addContactsButton.setOnClickListener(this::onContactsClick);
            nameEdit.setOnFocusChangeListener(this::onNameFocusChange);
            phoneEdit.setOnFocusChangeListener(this::onPhoneFocusChange);
        }

        private void onContactsClick(View v) {
            startContacts();

        }

        /**
         * Moving the cursor to the end on focus lets the user add to a pre-filled value instead of
         * typing at the tapped position.
         */
        private void onPhoneFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                phoneEdit.setSelection(phoneEdit.getText().toString().length());//光标在最后
            }
        }

        private void onNameFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                nameEdit.setSelection(nameEdit.getText().toString().length());//光标在最后
            }
        }

    }

    /**
     * Opens the system contacts picker; the result goes to the hosting Activity under
     * REQUEST_CONTACTS, and that result intent is what getCursorName reads.
     */
    private void startContacts() {
        Intent intentLinkman = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((Activity) context).startActivityForResult(intentLinkman, REQUEST_CONTACTS);
    }


    /**
     * Does nothing until setPresenter has been called. The checks run in order and stop at the
     * first failure: empty name, empty phone, then the mobile-number format, each with its own
     * toast.
     */
    public void OnSubmit() {

        if (presenter != null) {
            if (TextUtils.isEmpty(viewHolder.nameEdit.getText())) {
                Toast.makeText(context, "联系人姓名不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(viewHolder.phoneEdit.getText() + "")) {
                Toast.makeText(context, "联系人手机号码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!CommonUtils.isMobileNumber(viewHolder.phoneEdit.getText() + "")) {
                Toast.makeText(context, "联系人手机号码格式错误", Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.logError("OnSubmit ", " id: " + id);
                // With an id from setIntent, loginWithCode receives it along with the entered
                // values; without one, login gets only the name and phone. Both callbacks behave
                // the same way.
                if (!TextUtils.isEmpty(id)) {
                    presenter.loginWithCode(id,
                            viewHolder.nameEdit.getText() + "",
                            viewHolder.phoneEdit.getText() + "",
                            new ResultCallback() {
                                @Override
                                public void onSuccess(Object msg) {
                                    EventBus.getDefault().post(new EventContacats());
                                    ((Activity) context).finish();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    presenter.login(viewHolder.nameEdit.getText() + "",
                            viewHolder.phoneEdit.getText() + "",
                            new ResultCallback() {
                                @Override
                                public void onSuccess(Object msg) {
                                    EventBus.getDefault().post(new EventContacats());
                                    ((Activity) context).finish();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }

        }
    }


    /**
     * Because of the cast, any presenter other than an AuthContract.AuthPresenter throws
     * ClassCastException here.
     */
    @Override
    public void setPresenter(BasePresenter basePresenter) {
        this.presenter = (AuthContract.AuthPresenter) basePresenter;
    }

    /**
     * Ignores the result and only finishes the hosting Activity.
     */
    public void load(Object result) {

        ((Activity) context).finish();
    }

    public void failure(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Reads the picked contact from the intent's data URI. Index 0 of the returned array fills the
     * name, and index 1, normalised by replaceNumber, fills the phone; the name cursor is then
     * moved to the end.
     */
    public void getCursorName(Intent intent) {   //添加联系人
        String[] pickContact = PhoneUtils.getContactInfo(intent.getData());
        viewHolder.phoneEdit.setText(replaceNumber(pickContact[1]));
        viewHolder.nameEdit.setText(pickContact[0]);
        viewHolder.nameEdit.setSelection(viewHolder.nameEdit.getText().toString().length());
    }
}
