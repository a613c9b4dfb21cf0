/*
 * Collects the ratings and sends them in one request when submit is tapped. On success it returns
 * RESULT_OK with the driver's grade and closes; on any failure it shows a toast and stays open, so
 * the user can submit again.
 */
package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.EvalDriverRequest;
import com.fendabex.passengercab.utils.ToastUtils;

/**
 * Rates the driver (stars, tags, words) and the in-car screen of the order under ORDER_ID with
 * EvalDriverRequest; once the server takes it, the driver's stars go back under "result"
 * (TripCompletedFragment, request 808).
 */
public class RatingActivity extends BaseActivity {

    ImageView img_close;
    RatingBar rating_bar_driver;
    Button btn_submit;
    EditText edt_driver;
    EditText edt_big_screen;
    RatingBar rating_bar_big_screen;
    CheckBox chk_tag_1;
    CheckBox chk_tag_2;
    CheckBox chk_tag_3;
    CheckBox chk_tag_4;
    CheckBox chk_tag_5;
    CheckBox chk_tag_6;

    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so the setting is already in place while the base
        // activity's onCreate runs.
        setShowActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rating;
    }

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("ORDER_ID");
        img_close.setOnClickListener(v -> finish());
        btn_submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // The cast drops half stars, so a rating of 3.5 is sent as 3. The value is final because
        // the callback captures it.
        final int grade = (int) rating_bar_driver.getRating();
        // The checked tags' texts, comma separated.
        StringBuilder label = new StringBuilder();
        // Tags are read in a fixed order from 1 to 6. If tags 2 and 5 are checked, label becomes
        // the text of tag 2, then a comma, then the text of tag 5.
        for (CheckBox tag : new CheckBox[]{chk_tag_1, chk_tag_2, chk_tag_3, chk_tag_4, chk_tag_5, chk_tag_6}) {
            if (tag.isChecked()) {
                label.append(label.length() > 0 ? "," : "").append(tag.getText());
            }
        }
        RequestLauncher.launch(new EvalDriverRequest(new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ProtocolResponse response, RequestResult result) {
                // Success needs all three: a SUCCESS transport result, a body, and a server code
                // of 0.
                if (result.getResultCode() == ResultCode.SUCCESS && response != null && response.getCode() == 0) {
                    setResult(RESULT_OK, new Intent().putExtra("result", grade));
                    finish();
                } else {
                    // The server's message is shown when there is a body; otherwise the request
                    // result's message is used.
                    ToastUtils.showToast(response != null ? response.getMessage() : result.getMessage());
                }
            }
        }, orderId, grade, label.toString(), edt_driver.getText().toString(),
                (int) rating_bar_big_screen.getRating(), edt_big_screen.getText().toString()));
    }
}
