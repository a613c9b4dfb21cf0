package com.fendabex.passengercab.activity;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.data.DistrictLoader;
import com.fendabex.passengercab.net.bean.InvoiceOrderBean;
import com.fendabex.passengercab.net.bean.TripRecord;
import com.fendabex.passengercab.ui.widget.EditTextInputFilter;
import com.fendabex.passengercab.ui.widget.InvoiceInfoConfirmDialog;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.PhoneUtils;

import java.util.ArrayList;

/**
 * The invoice details for the trips chosen on MakeoutInvoiceActivity: a personal or company
 * title (a company adds the taxpayer id and, under "more", the registration and bank details),
 * the recipient with the district picked from data/DistrictLoader, and an optional email. Submit
 * checks the title and the email, then InvoiceInfoConfirmDialog shows the invoice and sends it.
 */
public class EditInvoiceInfoActivity extends BaseActivity {

    private EditText editTitle;
    private EditText editTaxpayer;
    private EditText editRegAddress;
    private EditText editRegPhone;
    private EditText editBankName;
    private EditText editAccountNumber;
    private EditText editRecipientName;
    private EditText editTelPhone;
    private EditText editDistrict;
    private EditText editDetailAddress;
    private EditText editEmail;
    private View companyInfo;
    private View otherInfo;

    private boolean isCompany;
    private ArrayList<String> orderIds = new ArrayList<>();
    private double invoiceMoney;
    private DistrictLoader districtLoader;
    private OptionsPickerView districtPicker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_invoice_info;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.edit_invoice_title));
        editTitle = findViewById(R.id.edit_invoice_title);
        editTaxpayer = findViewById(R.id.edit_taxpayer_id);
        editRegAddress = findViewById(R.id.edit_reg_address);
        editRegPhone = findViewById(R.id.edit_reg_phone);
        editBankName = findViewById(R.id.edit_bank_name);
        editAccountNumber = findViewById(R.id.edit_account_number);
        editRecipientName = findViewById(R.id.edit_recipient_name);
        editTelPhone = findViewById(R.id.edit_tel_phone);
        editDistrict = findViewById(R.id.edit_select_district);
        editDetailAddress = findViewById(R.id.edit_detail_address);
        editEmail = findViewById(R.id.edit_email);
        companyInfo = findViewById(R.id.ll_invoice_company_info);
        otherInfo = findViewById(R.id.ll_invoice_other_info);

        // names are limited in width: 30 units, a Chinese character counting two
        editRecipientName.setFilters(new InputFilter[]{new EditTextInputFilter()});
        EditTextInputFilter titleFilter = new EditTextInputFilter();
        titleFilter.setMaxLen(60);
        editTitle.setFilters(new InputFilter[]{titleFilter});

        RadioGroup bodyGroup = findViewById(R.id.rg_invoice_body);
        bodyGroup.setOnCheckedChangeListener((group, checkedId) -> {
            isCompany = checkedId == R.id.rb_invoice_body_company;
            companyInfo.setVisibility(isCompany ? View.VISIBLE : View.GONE);
        });

        ArrayList<TripRecord> records = getIntent().getParcelableArrayListExtra(MakeoutInvoiceActivity.KEY_CHOSEN_RECORDS);
        if (records != null) {
            for (TripRecord record : records) {
                orderIds.add(record.getOrderId());
                invoiceMoney += record.getPrice();
            }
        }
        ((TextView) findViewById(R.id.tv_invoice_amount))
                .setText(getString(R.string.makeout_invoice_amount, PhoneUtils.formatNumber(invoiceMoney)));

        districtLoader = new DistrictLoader();
        districtLoader.load(this);
    }

    public void clearEditingContent(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_invoice_info:
                submit();
                break;
            case R.id.edit_select_district:
                showDistrictPicker();
                break;
            case R.id.btn_clear_title_content:
                editTitle.setText("");
                break;
            case R.id.btn_clear_taxpayer_content:
                editTaxpayer.setText("");
                break;
            case R.id.btn_clear_account_number:
                editAccountNumber.setText("");
                break;
            case R.id.btn_clear_bank_name:
                editBankName.setText("");
                break;
            case R.id.btn_clear_detail_address:
                editDetailAddress.setText("");
                break;
            case R.id.btn_clear_recipient_name:
                editRecipientName.setText("");
                break;
            case R.id.btn_clear_tel_phone:
                editTelPhone.setText("");
                break;
            case R.id.btn_clear_reg_address:
                editRegAddress.setText("");
                break;
            case R.id.btn_clear_reg_phone:
                editRegPhone.setText("");
                break;
        }
    }

    public void onClickOtherInfo(View view) {
        otherInfo.setVisibility(otherInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    private void showDistrictPicker() {
        if (districtPicker != null && districtPicker.isShowing()) {
            return;
        }
        districtPicker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            String province = districtLoader.getDistricts().get(options1).getName();
            String city = districtLoader.getNames().get(options1).get(options2);
            String area = districtLoader.getAreas().get(options1).get(options2).get(options3);
            // a city that is its province (北京市) is named once
            editDistrict.setText(TextUtils.equals(province, city) ? city + area : province + city + area);
        }).setOutSideCancelable(false)
                .setTitleText(getString(R.string.invoice_district_picker_title))
                .setTitleSize(14).setSubCalSize(14)
                .setContentTextSize(14)
                .setCancelColor(getResources().getColor(R.color.colorGray99))
                .setSubmitColor(getResources().getColor(R.color.submit))
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        districtPicker.setPicker(districtLoader.getDistricts(), districtLoader.getNames(), districtLoader.getAreas());
        districtPicker.show();
    }

    private void submit() {
        String title = editTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            CommonUtils.showToast(this, getString(R.string.invoice_title_missing));
            return;
        }
        String email = editEmail.getText().toString().trim();
        if (!TextUtils.isEmpty(email) && !CommonUtils.isValidEmail(email)) {
            CommonUtils.showToast(this, getString(R.string.invoice_email_invalid));
            return;
        }
        InvoiceOrderBean bean = new InvoiceOrderBean();
        bean.setOrderIdList(orderIds);
        bean.setInvoiceMoney(invoiceMoney);
        bean.setInvoicePrice(PhoneUtils.formatNumber(invoiceMoney));
        bean.setInvoiceBody(isCompany ? 2 : 1);
        bean.setInvoiceTitle(title);
        bean.setInvoiceContent(getString(R.string.invoice_content_value));
        if (isCompany) {
            bean.setTaxpayerId(editTaxpayer.getText().toString().trim());
            bean.setRegAddress(editRegAddress.getText().toString().trim());
            bean.setRegPhone(editRegPhone.getText().toString().trim());
            bean.setDepositBank(editBankName.getText().toString().trim());
            bean.setBankAccount(editAccountNumber.getText().toString().trim());
        }
        bean.setReceiverName(editRecipientName.getText().toString().trim());
        bean.setReceiverPhone(editTelPhone.getText().toString().trim());
        bean.setReceiverAddress(editDistrict.getText().toString() + editDetailAddress.getText().toString().trim());
        bean.setEmail(email);
        new InvoiceInfoConfirmDialog(this, bean);
    }
}
