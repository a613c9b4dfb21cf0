/*
 * Drives the recharge screen. The user either picks one of five preset amounts spread over two
 * radio groups or types a custom amount of up to four digits, and the view keeps
 * rechargeMoneyAmount and rechargePresentAmount in step with that choice. initView must run first
 * because it binds every widget and wires the listeners; updateRechargeAmount then loads the five
 * server amounts and selects the first. Each choice ends in updateRechargeHint, which enables or
 * disables the recharge button and shows either one hint line or a total, paid and bonus table.
 * changeGroup lets one group be cleared without its listener undoing the work, and
 * isDisplayingKeyboard records whether the keyboard was last opened or closed here.
 */
package com.fendabex.passengercab.module.user.wallet.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.amap.poisearch.util.d;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.view.BaseView;
import com.fendabex.passengercab.module.user.WebViewActivity;
import com.fendabex.passengercab.net.bean.RechargeInfo;
import com.fendabex.passengercab.util.AppUtils;
import com.fendabex.passengercab.util.MoneyFormatter;
import com.fendabex.passengercab.view.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 充值
 */

public class RechargeView extends BaseView implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "Recharge";
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private TextView tvRechargeHint;
    private TextView tv_amount_total;
    private TextView tv_amount_pay;
    private TextView tv_amount_extra;
    private TableLayout tableLayout;
    private Button btnRecharge;
    private Activity mActivity;
    /**
     * Amount the user will pay, set by a preset button or by the text field; 0 means none is
     * chosen yet, which makes getRechargeMoneyAmount fall back to parsing the field.
     */
    private double rechargeMoneyAmount = 0;
    /**
     * Bonus credited on top of the paid amount; only presets taken from the server list set it,
     * and custom entry resets it to 0.
     */
    private double rechargePresentAmount = 0;
    private int moneyLabelColor;
    private DecimalFormat df; // 保留两位小数点
    /**
     * Raised around clearCheck calls so that the onCheckedChanged they trigger returns at once,
     * instead of wiping the field and the amounts again.
     */
    private boolean changeGroup;
    private RadioGroup radioGroupOne;
    private RadioGroup radioGroupTwo;
    private MoneyEditText editMoneyNum;
    /**
     * True after displayInputPanel toggled the keyboard and until dismissInputPanel hides it;
     * onClickEditMoney and the back key use it to choose between show and hide.
     */
    private boolean isDisplayingKeyboard;
    private ArrayList<RechargeInfo> rechargeInfoList;
    /**
     * Selected payment row: 0 after tapping rl_weixinpay, 1 after tapping rl_alipay, and 0 by
     * default as an int field.
     */
    public int  payType;
    private ImageView weixinplay;
    private ImageView alipay;
    private RelativeLayout rlweixinpay;
    private RelativeLayout rlalipay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_layout;
    }

    /**
     * Sets the fixed lead-in text, then appends the agreement string as one clickable span over
     * its full length, which opens WebViewActivity with the extra webView set to 1.
     */
    private void initAgreementInstruction(final Activity activity, TextView tv, String agreement) {
        tv.setText(activity.getString(R.string.text_recharge_agreement));
        SpannableString spanString = new SpannableString(agreement);
        ClickableSpan mOnTouchListener = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("webView", 1);
                activity.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#007AFF"));
                ds.setUnderlineText(true);
            }
        };
        spanString.setSpan(mOnTouchListener, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A highlight color of 0 is fully transparent, so tapping the link leaves no colored box
        // behind it.
        tv.setHighlightColor(0);
        tv.append(spanString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link could not be tapped.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Binds all widgets and listeners and keeps the activity for later dialogs, strings and
     * keyboard calls; it must run before any other public method here.
     */
    public void initView(final Activity activity) {
        mActivity = activity;
        moneyLabelColor = mActivity.getResources().getColor(R.color.colorAccent);
        TextView title = (TextView) findView(R.id.tv_title);
        title.setText("在线充值");
        tvRechargeHint = (TextView) findView(R.id.tv_recharge_amount_hint);
        btnRecharge = (Button) findView(R.id.btn_recharge_in);
        weixinplay = (ImageView)findView(R.id.iv_weixin_select);
        alipay = (ImageView)findView(R.id.iv_alipay_select);
        rlweixinpay = (RelativeLayout)findView(R.id.rl_weixinpay);
        rlalipay = (RelativeLayout)findView(R.id.rl_alipay);
        // Tapping a payment row shows only that row's check mark and stores its code in payType,
        // so the two rows are exclusive.
        rlweixinpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                weixinplay.setVisibility(View.VISIBLE);
                alipay.setVisibility(View.GONE);
                payType = 0;
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rlalipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                alipay.setVisibility(View.VISIBLE);
                weixinplay.setVisibility(View.GONE);
                payType = 1;
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tableLayout = (TableLayout) findView(R.id.tl_recharge_amount_hint);
        tv_amount_total = (TextView) findView(R.id.tv_amount_total);
        tv_amount_pay = (TextView) findView(R.id.tv_amount_pay);
        tv_amount_extra = (TextView) findView(R.id.tv_amount_extra);
        TextView tv_agreement = (TextView) findView(R.id.tv_recharge_agreement);
        String agreement = activity.getString(R.string.text_recharge_agreement_link);
        initAgreementInstruction(activity, tv_agreement, agreement);

        RadioGroup radioGroupOne = (RadioGroup) findView(R.id.rg_select_recharge_one);
        RadioGroup radioGroupTwo = (RadioGroup) findView(R.id.rg_select_recharge_two);
        // Both groups share this view as their listener, and onCheckedChanged tells them apart by
        // reference, so these fields must hold the same objects.
        this.radioGroupOne = radioGroupOne;
        this.radioGroupTwo = radioGroupTwo;
        radioGroupOne.setOnCheckedChangeListener(this);
        radioGroupTwo.setOnCheckedChangeListener(this);

        rb1 = (RadioButton) findView(R.id.rb_recharge_fifty);
        rb2 = (RadioButton) findView(R.id.rb_recharge_hundred);
        rb3 = (RadioButton) findView(R.id.rb_recharge_two_hundred);
        rb4 = (RadioButton) findView(R.id.rb_recharge_3hundred);
        rb5 = (RadioButton) findView(R.id.rb_recharge_5hundred);
        df = new DecimalFormat("0.00");
        editMoneyNum = (MoneyEditText) findView(R.id.edit_recharge_amount);
        editMoneyNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Under five characters the hint follows the typed text with no bonus. A fifth
                // character is cut back to the first four, with the cursor at the end; that
                // setText re-enters this watcher with four characters, so typing 12345 leaves 1234
                // and the cap is 9999.
                if (s.length() < 5) {
                    updateRechargeHint(String.valueOf(s),String.valueOf("0"));
                } else {
                    editMoneyNum.setText(s.subSequence(0, 4));
                    editMoneyNum.setSelection(4);
                    AppUtils.showToast(activity,"最多可输入9999元");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, such as after a preset clears the field, leaves the amounts alone so
                // the preset values survive.
                if (s == null || TextUtils.isEmpty(s.toString())) return;
                int len = s.length();
                // Strips one leading zero unless it starts a decimal, e.g. 05 becomes 5 while 0.5
                // stays; setText re-runs the watcher on the shorter text.
                if (len > 1 && s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
                    editMoneyNum.setText(s.subSequence(1, len));
                    editMoneyNum.setSelection(len - 1);
                }
                // Typed text overrides any preset: the amount is parsed from the field and the
                // bonus is cleared.
                if (len < 5) {
                    rechargeMoneyAmount = Double.valueOf(s.toString());
                    rechargePresentAmount = 0;
                }
            }
        });
        // The back key closes the keyboard only when this view believes it is open.
        editMoneyNum.setBackListener(new MoneyEditText.BackListener() {
            @Override
            public void onBack(EditText editText) {
                if (isDisplayingKeyboard) {
                    dismissInputPanel((activity));
                }
            }
        });
    }

    /**
     * Drops focus from the field, then hides the keyboard through the window's decor view token;
     * the flag is cleared only when both the decor view and the input service exist.
     */
    private void dismissInputPanel(Activity activity) {
        if (isDisplayingKeyboard) {
            editMoneyNum.setFocusable(false);
            editMoneyNum.setFocusableInTouchMode(false);
            editMoneyNum.clearFocus();
            View localView = activity.getWindow().peekDecorView();
            if (null != localView) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                    isDisplayingKeyboard = false;
                }
            }
        }
    }

    /**
     * Gives the field focus first so the toggled keyboard attaches to it, then marks the keyboard
     * as shown.
     */
    private void displayInputPanel(Activity activity) {
        editMoneyNum.setFocusable(true);
        editMoneyNum.setFocusableInTouchMode(true);
        editMoneyNum.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            isDisplayingKeyboard = true;
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A null group or an id of -1, which clearCheck reports, means nothing new was chosen.
        if (group == null || checkedId <= -1) return;
        if (changeGroup) return; // 避免clearCheck再次触发onCheckedChanged，导致重复进入，从而导致下面的初始化操作被覆盖了
        // Choosing a preset empties the custom field; the watcher then runs with empty text and
        // briefly resets the hint, which the final call below overwrites.
        editMoneyNum.setText("");
        // All labels go back to the accent color before the chosen one is turned white.
        initCheckBoxItemBg();
        dismissInputPanel(mActivity);
        if (group == radioGroupOne) {
            // Only one preset may be checked across both groups, so the other group is cleared
            // under the flag.
            changeGroup = true;
            radioGroupTwo.clearCheck();
            changeGroup = false;
            switch (checkedId) {
                case R.id.rb_recharge_fifty:
                    // Buttons map in order to list indexes 0 to 4. With a server list both amount
                    // and bonus come from it; otherwise only the amount is set, from the fixed
                    // value in each case, e.g. 50 here.
                    if (rechargeInfoList != null) {
                        rechargeMoneyAmount = rechargeInfoList.get(0).getAmount();
                        rechargePresentAmount = rechargeInfoList.get(0).getReward();
                    } else {
                        rechargeMoneyAmount = 50;
                    }
                    rb1.setTextColor(Color.WHITE);
                    d.b(TAG, "onCheckedChanged: rb_recharge_fifty");
                    break;
                case R.id.rb_recharge_hundred:
                    d.b(TAG, "onCheckedChanged: rb_recharge_hundred");
                    if (rechargeInfoList != null) {
                        rechargeMoneyAmount = rechargeInfoList.get(1).getAmount();
                        rechargePresentAmount = rechargeInfoList.get(1).getReward();
                    } else {
                        rechargeMoneyAmount = 100;
                    }
                    rb2.setTextColor(Color.WHITE);
                    break;
                case R.id.rb_recharge_two_hundred:
                    d.b(TAG, "onCheckedChanged: rb_recharge_two_hundred");
                    if (rechargeInfoList != null) {
                        rechargeMoneyAmount = rechargeInfoList.get(2).getAmount();
                        rechargePresentAmount = rechargeInfoList.get(2).getReward();
                    } else {
                        rechargeMoneyAmount = 200;
                    }
                    rb3.setTextColor(Color.WHITE);
                    break;
                default:
                    break;
            }
        } else if (group == radioGroupTwo) {
            changeGroup = true;
            radioGroupOne.clearCheck();
            changeGroup = false;
            switch (checkedId) {
                case R.id.rb_recharge_3hundred:
                    d.b(TAG, "onCheckedChanged: rb_recharge_3hundred");
                    if (rechargeInfoList != null) {
                        rechargeMoneyAmount = rechargeInfoList.get(3).getAmount();
                        rechargePresentAmount = rechargeInfoList.get(3).getReward();
                    } else {
                        rechargeMoneyAmount = 300;
                    }
                    rb4.setTextColor(Color.WHITE);
                    break;
                case R.id.rb_recharge_5hundred:
                    d.b(TAG, "onCheckedChanged: rb_recharge_5hundred");
                    if (rechargeInfoList != null) {
                        rechargeMoneyAmount = rechargeInfoList.get(4).getAmount();
                        rechargePresentAmount = rechargeInfoList.get(4).getReward();
                    } else {
                        rechargeMoneyAmount = 500;
                    }
                    rb5.setTextColor(Color.WHITE);
                    break;
                default:
                    break;
            }
        }
        // String.valueOf gives values such as 50.0, which updateRechargeHint trims to 50.
        updateRechargeHint(String.valueOf(rechargeMoneyAmount), String.valueOf(rechargePresentAmount));
    }

    /**
     * Tapping the amount field toggles the keyboard. When opening it, both groups are cleared
     * under the flag and both amounts are zeroed, so the typed text becomes the only source of the
     * amount.
     */
    public void onClickEditMoney(Activity activity) {
        if (isDisplayingKeyboard) {
            dismissInputPanel(activity);
        } else {
            displayInputPanel(activity);
            changeGroup = true;
            radioGroupOne.clearCheck();
            radioGroupTwo.clearCheck();
            rechargeMoneyAmount = 0;
            rechargePresentAmount = 0;
            changeGroup = false;
            initCheckBoxItemBg();
            // The hint reflects whatever is already in the field; empty text disables the button.
            updateRechargeHint(editMoneyNum.getText().toString(), "0");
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
     * A zero amount means no preset is active, so the value is parsed from the typed text instead,
     * and a nonzero result stays cached in the field.
     */
    public double getRechargeMoneyAmount() {
        if (rechargeMoneyAmount == 0 && editMoneyNum != null) {
            String inputMoney = editMoneyNum.getText().toString();
            rechargeMoneyAmount = Double.valueOf(inputMoney);
        }
        return rechargeMoneyAmount;
    }

    public double getPresentAmount() {
        return rechargePresentAmount;
    }

    /**
     * Empty text or an amount under 1e-8, including 0, disables the button and shows the default
     * hint. Otherwise each value is trimmed: endings .00, .0 or . are cut, e.g. 50.0 gives 50, and
     * other decimals are fixed to two places, e.g. 12.5 gives 12.50.
     */
    private void updateRechargeHint(String rechargeAmount, String rechargeExtra) {
        if (TextUtils.isEmpty(rechargeAmount) || Double.valueOf(rechargeAmount) < 1e-8) {
            btnRecharge.setEnabled(false);
            btnRecharge.setBackgroundResource(R.drawable.bg_common_btn_unabled);
            tvRechargeHint.setText(R.string.text_recharge_hint);
            tableLayout.setVisibility(View.GONE);
            return;
        }
        btnRecharge.setEnabled(true);
        btnRecharge.setBackgroundResource(R.drawable.bg_common_btn_unpressed);
        if (rechargeAmount.endsWith(".00") || rechargeAmount.endsWith(".0") || rechargeAmount.endsWith(".")) {
            rechargeAmount = rechargeAmount.substring(0, rechargeAmount.indexOf("."));
        } else if (rechargeAmount.contains(".")) {
            double amount = Double.valueOf(rechargeAmount);
            rechargeAmount = df.format(amount);
        }
        if (rechargeExtra.endsWith(".00") || rechargeExtra.endsWith(".0") || rechargeExtra.endsWith(".")) {
            rechargeExtra = rechargeExtra.substring(0, rechargeExtra.indexOf("."));
        } else if (rechargeExtra.contains(".")) {
            double amount = Double.valueOf(rechargeExtra);
            rechargeExtra = df.format(amount);
        }
        // The total is summed from the trimmed strings and trimmed the same way, e.g. 100 and 20
        // give 120.0, shown as 120.
        String payAmount = String.valueOf(Double.valueOf(rechargeAmount) + Double.valueOf(rechargeExtra));
        if (payAmount.endsWith(".00") || payAmount.endsWith(".0") || payAmount.endsWith(".")) {
            payAmount = payAmount.substring(0, payAmount.indexOf("."));
        } else if (payAmount.contains(".")) {
            double amount = Double.valueOf(payAmount);
            payAmount = df.format(amount);
        }
        // With a positive bonus the table shows the total, paid and bonus amounts; without one, a
        // single hint line shows the paid amount.
        if (Double.valueOf(rechargeAmount) > 0 && Double.valueOf(rechargeExtra) > 0) {
            tvRechargeHint.setVisibility(View.GONE);
            tableLayout.setVisibility(View.VISIBLE);
            tv_amount_total.setText(payAmount + "元");
            tv_amount_pay.setText(rechargeAmount + "元");
            tv_amount_extra.setText(rechargeExtra + "元");
        } else {
            tvRechargeHint.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.GONE);
            tvRechargeHint.setText(mActivity.getString(R.string.text_recharge_hint_amount, rechargeAmount));
        }
    }

    /**
     * Accepts exactly five entries, one per preset button; a null list or any other size goes to
     * the failure path. Checking rb1 fires onCheckedChanged, which selects entry 0 and its bonus.
     */
    public void updateRechargeAmount(ArrayList<RechargeInfo> infos) {
        if (infos == null || infos.size() != 5) {
            updateRechargeAmountFail();
            return;
        }
        this.rechargeInfoList = infos;
        rb1.setText(MoneyFormatter.format(infos.get(0).getAmount()));
        rb2.setText(MoneyFormatter.format(infos.get(1).getAmount()));
        rb3.setText(MoneyFormatter.format(infos.get(2).getAmount()));
        rb4.setText(MoneyFormatter.format(infos.get(3).getAmount()));
        rb5.setText(MoneyFormatter.format(infos.get(4).getAmount()));
        rb1.setChecked(true);
    }

    /**
     * Builds a single-button dialog whose button closes the dialog and finishes the activity.
     */
    public void updateRechargeAmountFail() {
        final CommonDialog alertDialog = new CommonDialog(mActivity, R.layout.layout_alert_dialog_single_button);
        alertDialog.setMessage("网络出现异常，请稍后再试。");
        alertDialog.setButtonText("知道了");
        alertDialog.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                alertDialog.getDialog().dismiss();
                mActivity.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
