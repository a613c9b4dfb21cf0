/*
 * Shows a bottom sheet where the passenger rates a driver with stars, optionally writes a comment,
 * and submits the rating for an order. The constructor builds and immediately shows the dialog and
 * wires the close button, the submit button and a star rating view. The rating listener keeps
 * hasRated and score current. onClick sends them with the comment text through NetworkClient and
 * reports the outcome to the OnButtonClickListener, which must be set before submit does anything.
 * dismissDlg hides the keyboard and closes the dialog.
 */
package com.fendabex.passengercab.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.amap.poisearch.util.d;
import com.fendabex.network.ErrorInfo;
import com.fendabex.network.NetworkClient;
import com.fendabex.network.RequestContext;
import com.fendabex.network.ResponseCallback;
import com.fendabex.network.ResultCode;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.net.request.SubmitEvaluationRequest;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.util.UserManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class EvaluateDriverDialog implements View.OnClickListener {

    private OnButtonClickListener btnClickedListener;

    private ViewGroup dialogView;
    private EditText editAnswerDesc;

    /**
     * True once the rate is above 1, meaning at least one whole star; it gates submission.
     */
    private boolean hasRated = false;

    private String orderId;
    /**
     * Whole-star score derived from the half-star rate; 0 until the rating first changes.
     */
    private int score;

    /**
     * onClose fires from the close button; onSubmitResult gets true only when the result code
     * equals SUCCESS.
     */
    public interface OnButtonClickListener {
        void onClose();
        void onSubmitResult(boolean result);
    }

    public boolean hasRated() {
        return hasRated;
    }

    /**
     * 对话框
     */
    private Dialog mDialog;

    @SuppressLint("InflateParams")
    public EvaluateDriverDialog(Context context, String orderId) {
        dialogView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.activity_judge, null);
        // createDialog needs dialogView, so inflation must come first; it also shows the dialog at
        // once.
        createDialog(context);

        this.orderId = orderId;

        editAnswerDesc = (EditText) dialogView.findViewById(R.id.judge_editText);
        // Lets long comment text scroll inside the EditText.
        editAnswerDesc.setMovementMethod(ScrollingMovementMethod.getInstance());

        dialogView.findViewById(R.id.judge_button_close).setOnClickListener(this);
        final View judgeButton = dialogView.findViewById(R.id.judge_button);
        judgeButton.setOnClickListener(this);
        StarRatingView starRatingView = (StarRatingView) dialogView.findViewById(R.id.star_rate_view);
        starRatingView.setOnRateChangeListener(new StarRatingView.OnRateChangeListener() {
            @Override
            public void onRateChanged(int rate) {
                d.b("Evaluate", "rate=" + rate);

                // A single half star (rate 1) or zero does not count as rated and restores the
                // initial button background.
                if (rate > 1) {
                    hasRated = true;
                    judgeButton.setBackgroundResource(R.drawable.bg_call_car_bt_selector);
                } else {
                    hasRated = false;
                    judgeButton.setBackgroundResource(R.drawable.bg_judge_bt_init);
                }

                // 评分为半星计数，偶数时换算成整星分数
                if (rate % 2 == 0) {
                    // Example: rate 8 gives 4.
                    score = rate >> 1;
                    d.b("Evaluate", "score=" + score);
                } else {
                    // Odd rates round down to the lower whole star. Example: rate 7 gives 3.
                    score = rate >> 1;
                }
            }
        });
    }

    public void dismissDlg() {
        closeKeyboard();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.btnClickedListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listen) {
        mDialog.setOnDismissListener(listen);
    }

    /**
     * 关闭键盘并关闭对话框
     */
    private void closeKeyboard() {
        View view = editAnswerDesc;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The EditText's window token identifies the input session to hide; this runs before
            // dismiss, while the view is still attached.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
        }
        mDialog.dismiss();
    }

    /**
     * 创建对话框
     */
    private void createDialog(Context context) {
        if (dialogView != null) {
            mDialog = new Dialog(context, R.style.dialog_bottom_full);
            // The back key cancels the dialog, but taps outside the sheet do not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialog_bottom_anim);
                window.setContentView(dialogView);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            mDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // These instrumentation calls bracket the handler and run for every click, including ids
        // not matched below.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.judge_button_close:
                // Clears the stored current order id; this branch does not dismiss the dialog
                // itself.
                UserManager.getInstance().setCurrentOrderId("");

                if (btnClickedListener != null) {
                    btnClickedListener.onClose();
                }
                break;

            case R.id.judge_button:
                // Submits only with a rating, a listener and no earlier submission. clicked is set
                // before the request and nothing here resets it, so later taps send nothing, even
                // after a failed result.
                if (hasRated && btnClickedListener != null && !clicked) {
                    clicked = true;
                    // An empty or null orderId falls back to the UserManager's current order id.
                    NetworkClient.execute(new SubmitEvaluationRequest(TextUtils.isEmpty(orderId) ? UserManager.getInstance().getCurrentOrderId() : orderId, score, editAnswerDesc.getText().toString(), new ResponseCallback<ProtocolResponse>() {

                        @Override
                        public void onResponse(RequestContext requestContext, ProtocolResponse result, ErrorInfo errorEntity) {
                            // Success is judged only by the result code in errorEntity; the
                            // response body is not inspected.
                            ResultCode resultCode = errorEntity.getResultCode();
                            btnClickedListener.onSubmitResult(ResultCode.SUCCESS.equals(resultCode));
                        }
                    }));
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Guards against sending the evaluation more than once.
     */
    private boolean clicked = false;
}
