package com.fendabex.passengercab.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.callcar.RechargeContract;
import com.fendabex.passengercab.net.bean.RechargeInfo;
import com.fendabex.passengercab.presenter.RechargeListPresenter;
import com.fendabex.passengercab.recharge.RechargeManager;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.ui.widget.MoneyEditText;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.PhoneUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Top-up (MyPurse btn_goto_recharge, and the confirm screen's low-balance dialog): five preset
 * amounts from the server, each with its reward, or a typed amount without one; then WeChat Pay
 * or Alipay through RechargeManager (payType 2), whose result opens RechargeResultActivity.
 * The two radio groups act as one selection, and a typed amount clears both.
 */
public class RechargeActivity extends BaseActivity implements RechargeContract.RechargeView, RadioGroup.OnCheckedChangeListener {

    RadioGroup radioGroupOne;
    RadioGroup radioGroupTwo;
    MoneyEditText editMoneyNum;
    TextView tvRechargeHint;
    Button btnRecharge;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;
    RadioButton rb5;
    TableLayout tableLayout;
    TextView tv_amount_total;
    TextView tv_amount_pay;
    TextView tv_amount_extra;
    ImageView ivSelectedWX;
    ImageView ivSelectedAli;

    private RechargeListPresenter presenter;
    /**
     * Zero means no preset is chosen; getRechargeMoneyAmount then reads the typed text.
     */
    private double rechargeMoneyAmount = 0;
    /**
     * The reward comes only from a preset; a typed amount resets it to 0.
     */
    private double rechargePresentAmount = 0;
    private String rechargeTag = "";
    private int moneyLabelColor;
    private final DecimalFormat df = new DecimalFormat("0.00");
    /**
     * True only while a group is cleared from code, so its callback returns early.
     */
    private boolean changeGroup;
    private boolean isDisplayingKeyboard;
    private ArrayList<RechargeInfo> rechargeInfoList;
    /**
     * 0 WeChat Pay (the default), 1 Alipay.
     */
    private int payType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.recharge_title));
        moneyLabelColor = getResources().getColor(R.color.colorAccent);
        radioGroupOne.setOnCheckedChangeListener(this);
        radioGroupTwo.setOnCheckedChangeListener(this);
        editMoneyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At most 4 characters, so the largest whole amount is 9999. A typed amount has
                // no reward.
                if (s.length() < 5) {
                    updateRechargeHint(String.valueOf(s), "0");
                } else {
                    editMoneyNum.setText(s.subSequence(0, 4));
                    editMoneyNum.setSelection(4);
                    CommonUtils.showToast(RechargeActivity.this, "最多可输入9999元");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) return;
                int len = s.length();
                // Drops a leading zero: "05" becomes "5".
                if (len > 1 && s.toString().startsWith("0")) {
                    editMoneyNum.setText(s.subSequence(1, len));
                    editMoneyNum.setSelection(len - 1);
                }
                if (len < 5) {
                    rechargeMoneyAmount = parseAmount(s.toString());
                    rechargePresentAmount = 0;
                    rechargeTag = "";
                }
            }
        });
        editMoneyNum.setBackListener(editText -> {
            if (isDisplayingKeyboard) {
                dismissInputPanel();
            }
        });
        updateRechargeHint("", "0");
        new RechargeListPresenter(this);
        presenter.start();
        presenter.loadRechargeList();
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void setPresenter(RechargeContract.RechargePresenter presenter) {
        this.presenter = (RechargeListPresenter) presenter;
    }

    /**
     * Exactly five entries are needed, one per preset button; anything else (null is a failed
     * load) shows the failure dialog, whose button closes the screen.
     */
    @Override
    public void updateAccountInfo(ArrayList<RechargeInfo> recharges) {
        if (recharges == null || recharges.size() != 5) {
            CommonAlertDialog alertDialog = new CommonAlertDialog(this, R.layout.layout_alert_dialog_single_button);
            alertDialog.setContentText("网络出现异常，请稍后再试。");
            alertDialog.setConfirmText("知道了");
            alertDialog.setConfirmListener(v -> {
                alertDialog.getDialog().dismiss();
                finish();
            });
            return;
        }
        rechargeInfoList = recharges;
        rb1.setText(formatMoney(recharges.get(0).getAmount()));
        rb2.setText(formatMoney(recharges.get(1).getAmount()));
        rb3.setText(formatMoney(recharges.get(2).getAmount()));
        rb4.setText(formatMoney(recharges.get(3).getAmount()));
        rb5.setText(formatMoney(recharges.get(4).getAmount()));
        // Goes through onCheckedChanged, which takes entry 0 and refreshes the hint.
        rb1.setChecked(true);
    }

    private String formatMoney(float amount) {
        return PhoneUtils.formatNumber(amount) + "元";
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_recharge_amount:
                onClickEditMoney();
                break;
            case R.id.btn_recharge_in:
                RechargeManager manager = RechargeManager.getInstance();
                if (payType == 0) {
                    manager.requestWechatPay(2, getRechargeMoneyAmount(), rechargeTag, rechargePresentAmount);
                } else {
                    manager.requestAliPay(2, getRechargeMoneyAmount(), rechargeTag, rechargePresentAmount);
                }
                break;
            case R.id.rl_weixinpay:
                ivSelectedWX.setVisibility(View.VISIBLE);
                ivSelectedAli.setVisibility(View.GONE);
                payType = 0;
                break;
            case R.id.rl_alipay:
                ivSelectedAli.setVisibility(View.VISIBLE);
                ivSelectedWX.setVisibility(View.GONE);
                payType = 1;
                break;
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 comes after clearCheck and carries no selection.
        if (group == null || checkedId <= -1) return;
        if (changeGroup) return;
        // Clearing the text runs the watcher first, so the amounts set below win.
        editMoneyNum.setText("");
        initCheckBoxItemBg();
        dismissInputPanel();
        int index;
        RadioButton checked;
        if (group == radioGroupOne) {
            changeGroup = true;
            radioGroupTwo.clearCheck();
            changeGroup = false;
        } else {
            changeGroup = true;
            radioGroupOne.clearCheck();
            changeGroup = false;
        }
        switch (checkedId) {
            case R.id.rb_recharge_fifty:
                index = 0;
                checked = rb1;
                break;
            case R.id.rb_recharge_hundred:
                index = 1;
                checked = rb2;
                break;
            case R.id.rb_recharge_two_hundred:
                index = 2;
                checked = rb3;
                break;
            case R.id.rb_recharge_3hundred:
                index = 3;
                checked = rb4;
                break;
            default:
                index = 4;
                checked = rb5;
                break;
        }
        // Buttons rb1 to rb5 stand for list entries 0 to 4; without a list only the amount the
        // button is named after is known.
        if (rechargeInfoList != null) {
            rechargeMoneyAmount = rechargeInfoList.get(index).getAmount();
            rechargePresentAmount = rechargeInfoList.get(index).getReward();
            rechargeTag = String.valueOf(rechargeInfoList.get(index).getId());
        } else {
            rechargeMoneyAmount = new int[]{50, 100, 200, 300, 500}[index];
        }
        checked.setTextColor(Color.WHITE);
        updateRechargeHint(String.valueOf(rechargeMoneyAmount), String.valueOf(rechargePresentAmount));
    }

    /**
     * Toggles the keyboard. Opening it clears both groups and both amounts, so the typed value is
     * used.
     */
    private void onClickEditMoney() {
        if (isDisplayingKeyboard) {
            dismissInputPanel();
        } else {
            displayInputPanel();
            changeGroup = true;
            radioGroupOne.clearCheck();
            radioGroupTwo.clearCheck();
            rechargeMoneyAmount = 0;
            rechargePresentAmount = 0;
            rechargeTag = "";
            changeGroup = false;
            initCheckBoxItemBg();
        }
    }

    private void dismissInputPanel() {
        if (isDisplayingKeyboard) {
            editMoneyNum.setFocusable(false);
            editMoneyNum.setFocusableInTouchMode(false);
            editMoneyNum.clearFocus();
            View decorView = getWindow().peekDecorView();
            if (null != decorView) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                    isDisplayingKeyboard = false;
                }
            }
        }
    }

    private void displayInputPanel() {
        editMoneyNum.setFocusable(true);
        editMoneyNum.setFocusableInTouchMode(true);
        editMoneyNum.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            isDisplayingKeyboard = true;
        }
    }

    private void initCheckBoxItemBg() {
        rb1.setTextColor(moneyLabelColor);
        rb2.setTextColor(moneyLabelColor);
        rb3.setTextColor(moneyLabelColor);
        rb4.setTextColor(moneyLabelColor);
        rb5.setTextColor(moneyLabelColor);
    }

    /**
     * A preset's amount, or else the typed one.
     */
    private double getRechargeMoneyAmount() {
        if (rechargeMoneyAmount == 0) {
            rechargeMoneyAmount = parseAmount(editMoneyNum.getText().toString());
        }
        return rechargeMoneyAmount;
    }

    /**
     * An amount below 1e-8 disables the pay button. With a reward the three-line table shows the
     * total, the amount paid and the reward; without one a single hint line shows the amount.
     */
    private void updateRechargeHint(String rechargeAmount, String rechargeExtra) {
        if (parseAmount(rechargeAmount) < 1e-8) {
            btnRecharge.setEnabled(false);
            tvRechargeHint.setVisibility(View.VISIBLE);
            tvRechargeHint.setText(R.string.text_recharge_hint);
            tableLayout.setVisibility(View.GONE);
            return;
        }
        btnRecharge.setEnabled(true);
        rechargeAmount = trimMoney(rechargeAmount);
        rechargeExtra = trimMoney(rechargeExtra);
        String payAmount = trimMoney(String.valueOf(Double.valueOf(rechargeAmount) + Double.valueOf(rechargeExtra)));
        if (Double.valueOf(rechargeExtra) > 0) {
            tvRechargeHint.setVisibility(View.GONE);
            tableLayout.setVisibility(View.VISIBLE);
            tv_amount_total.setText(payAmount + "元");
            tv_amount_pay.setText(rechargeAmount + "元");
            tv_amount_extra.setText(rechargeExtra + "元");
        } else {
            tvRechargeHint.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.GONE);
            tvRechargeHint.setText(getString(R.string.text_recharge_hint_amount, rechargeAmount));
        }
    }

    /**
     * The typed text as an amount; text that is no number ("" or ".") counts as 0.
     */
    private double parseAmount(String amount) {
        try {
            return Double.valueOf(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * "50.0" and "12." lose the fraction; any other fraction shows two places ("12.5" → "12.50").
     */
    private String trimMoney(String amount) {
        if (amount.endsWith(".00") || amount.endsWith(".0") || amount.endsWith(".")) {
            return amount.substring(0, amount.indexOf("."));
        } else if (amount.contains(".")) {
            return df.format(Double.valueOf(amount));
        }
        return amount;
    }
}
