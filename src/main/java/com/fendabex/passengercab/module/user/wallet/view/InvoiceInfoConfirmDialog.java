/*
 * Shows a bottom-sheet summary of an InvoiceOrderBean and submits it when the user confirms. The
 * constructor inflates the layout, shows the dialog, fills the fields through initView and wires
 * the three buttons to onClick. Cancel and close just dismiss; confirm disables itself, sends an
 * InvoiceSubmitRequest with the bean and, on the response, toasts the result and dismisses. After
 * a success it waits 600 ms on the UI handler, posts a submit event and moves the host activity on
 * to WebViewActivity, either at once or from a single-button CommonDialog when the bean has an
 * email.
 */
package com.fendabex.passengercab.module.user.wallet.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendabex.event.Event;
import com.fendabex.event.EventBus;
import com.fendabex.network.ErrorInfo;
import com.fendabex.network.NetworkClient;
import com.fendabex.network.RequestContext;
import com.fendabex.network.ResponseCallback;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.appmanager.LKMApplication;
import com.fendabex.passengercab.module.user.WebViewActivity;
import com.fendabex.passengercab.module.user.wallet.model.InvoiceOrderBean;
import com.fendabex.passengercab.net.request.InvoiceSubmitRequest;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.util.AppUtils;
import com.fendabex.passengercab.util.MoneyFormatter;
import com.fendabex.passengercab.view.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class InvoiceInfoConfirmDialog
  implements View.OnClickListener
{
  /**
   * Typed as Activity rather than Context because the success path calls finish on it.
   */
  private Activity mContext;
  private Dialog dialog;
  private InvoiceOrderBean orderBean;
  private LinearLayout layout;
  
  @SuppressLint({"InflateParams"})
  public InvoiceInfoConfirmDialog(Activity paramActivity, InvoiceOrderBean paramInvoiceOrderBean)
  {
    LayoutInflater localLayoutInflater = LayoutInflater.from(paramActivity);
    this.mContext = paramActivity;
    this.orderBean = paramInvoiceOrderBean;
    this.layout = ((LinearLayout)localLayoutInflater.inflate(R.layout.dialog_layout_invoice_confirmation, null));
    this.dialog = new Dialog(paramActivity, R.style.dialog_bottom_full);
    this.dialog.show();
    // Touches outside are ignored, but the back key can still cancel because cancelable keeps its
    // default.
    this.dialog.setCanceledOnTouchOutside(false);
    Window localWindow = this.dialog.getWindow();
    if (localWindow != null)
    {
      // 80 = Gravity.BOTTOM
      localWindow.setGravity(80);
      localWindow.setWindowAnimations(R.style.dialog_bottom_anim);
      localWindow.setContentView(this.layout);
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height of the content.
      localWindow.setLayout(-1, -2);
    }
    initView();
    this.layout.findViewById(R.id.btn_close_dlg).setOnClickListener(this);
    this.layout.findViewById(R.id.btn_cancel).setOnClickListener(this);
    this.layout.findViewById(R.id.btn_confirm).setOnClickListener(this);
  }
  
  /**
   * Copies bean values into the text views; the optional rows are only ever made visible here and
   * never hidden, so their starting state comes from the layout.
   */
  private void initView()
  {
    ((TextView)this.layout.findViewById(R.id.tv_invoice_info_title)).setText(this.orderBean.getInvoiceTitle());
    Object localObject = (TextView)this.layout.findViewById(R.id.tv_invoice_info_money);
    double d = this.orderBean.getInvoiceMoney();
    String str = MoneyFormatter.format(d);
    // Strict comparison: 200.0 gets the second suffix and 200.5 the first, with the MoneyFormatter
    // string in front in both cases.
    if (d > 200.0D) {
      ((TextView)localObject).setText(str + "（包邮）");
    } else {
      ((TextView)localObject).setText(str + "（到付）");
    }
    // With value 2 the taxpayer id row is always shown, and each of the four later rows only when
    // its text is non-empty; TextUtils.isEmpty treats null and "" alike.
    if (this.orderBean.getInvoiceBody() == 2)
    {
      // 0 is View.VISIBLE.
      this.layout.findViewById(R.id.ll_invoice_info_taxpayer).setVisibility(0);
      ((TextView)this.layout.findViewById(R.id.tv_invoice_info_tax_id)).setText(this.orderBean.getTaxpayerId());
      if (!TextUtils.isEmpty(this.orderBean.getRegAddress()))
      {
        this.layout.findViewById(R.id.ll_invoice_info_reg_addr).setVisibility(0);
        ((TextView)this.layout.findViewById(R.id.tv_invoice_info_reg_addr)).setText(this.orderBean.getRegAddress());
      }
      if (!TextUtils.isEmpty(this.orderBean.getRegPhone()))
      {
        this.layout.findViewById(R.id.ll_invoice_info_reg_tel).setVisibility(0);
        ((TextView)this.layout.findViewById(R.id.tv_invoice_info_reg_tel)).setText(this.orderBean.getRegPhone());
      }
      if (!TextUtils.isEmpty(this.orderBean.getDepositBank()))
      {
        this.layout.findViewById(R.id.ll_invoice_info_bank).setVisibility(0);
        ((TextView)this.layout.findViewById(R.id.tv_invoice_info_bank)).setText(this.orderBean.getDepositBank());
      }
      if (!TextUtils.isEmpty(this.orderBean.getBankAccount()))
      {
        this.layout.findViewById(R.id.ll_invoice_info_account).setVisibility(0);
        ((TextView)this.layout.findViewById(R.id.tv_invoice_info_account)).setText(this.orderBean.getBankAccount());
      }
    }
    ((TextView)this.layout.findViewById(R.id.tv_invoice_info_rec_name)).setText(this.orderBean.getReceiverName());
    ((TextView)this.layout.findViewById(R.id.tv_invoice_info_rec_tel)).setText(this.orderBean.getReceiverPhone());
    ((TextView)this.layout.findViewById(R.id.tv_invoice_info_rec_addr)).setText(this.orderBean.getReceiverAddress());
    ((TextView)this.layout.findViewById(R.id.tv_invoice_info_email)).setText(this.orderBean.getEmail());
  }
  
  @Override
  public void onClick(View paramView)
  {
    NBSActionInstrumentation.onClickEventEnter(paramView, this);
    // Any id other than the three buttons falls to default and does nothing.
    switch (paramView.getId())
    {
    case R.id.btn_cancel:
    case R.id.btn_close_dlg:
      this.dialog.dismiss();
      break;
    case R.id.btn_confirm:
      // The confirm button is disabled after the first tap. The dialog stays open until the response arrives.
      paramView.setEnabled(false);
      // The bean goes to the request as it stands, so what the dialog showed is what is sent.
      NetworkClient.execute(new InvoiceSubmitRequest(new ResponseCallback<ProtocolResponse>()
      {
        @Override
        public void onResponse(RequestContext paramAnonymousRequestContext, ProtocolResponse paramAnonymousProtocolResponse, ErrorInfo paramAnonymousErrorInfo)
        {
          // Success needs a non-null response whose code is 0; a null response or any other code
          // takes the failure toast.
          if ((paramAnonymousProtocolResponse != null) && (paramAnonymousProtocolResponse.getCode() == 0))
          {
            AppUtils.showToast(InvoiceInfoConfirmDialog.this.mContext, "提交成功");
            // The follow-up runs 600 ms later on the UI handler, after the dismiss at the end of
            // this callback has already closed this dialog.
            LKMApplication.getApp().getUiHandler().postDelayed(new Runnable()
            {
              @Override
              public void run()
              {
                // Subscribers to this key hear of the success before any navigation or finish of
                // the host.
                EventBus.getInstance().post(new Event("key_invoice_submit_succeed"));
                // With an email on the bean, navigation waits for the CommonDialog button; without
                // one it happens straight away, and both paths start WebViewActivity with the same
                // "webView" extra and then finish the host.
                if (!TextUtils.isEmpty(InvoiceInfoConfirmDialog.this.orderBean.getEmail()))
                {
                  CommonDialog localCommonDialog = new CommonDialog(InvoiceInfoConfirmDialog.this.mContext, R.layout.layout_alert_dialog_single_button);
                  localCommonDialog.setMessage("电子行程单已发送到您的邮箱");
                  localCommonDialog.setButtonText("我知道了");
                  localCommonDialog.setOnButtonClickListener(new View.OnClickListener()
                  {
                    @Override
                    public void onClick(View paramAnonymous2View)
                    {
                      NBSActionInstrumentation.onClickEventEnter(paramAnonymous2View, this);
                      Intent localIntent = new Intent(InvoiceInfoConfirmDialog.this.mContext, WebViewActivity.class);
                      localIntent.putExtra("webView", 2);
                      InvoiceInfoConfirmDialog.this.mContext.startActivity(localIntent);
                      // Finishing the host right after starting WebViewActivity takes it off the
                      // back stack, so back from the web page does not return to it.
                      InvoiceInfoConfirmDialog.this.mContext.finish();
                      NBSActionInstrumentation.onClickEventExit();
                    }
                  });
                }
                else
                {
                  Intent localIntent = new Intent(InvoiceInfoConfirmDialog.this.mContext, WebViewActivity.class);
                  localIntent.putExtra("webView", 2);
                  InvoiceInfoConfirmDialog.this.mContext.startActivity(localIntent);
                  InvoiceInfoConfirmDialog.this.mContext.finish();
                }
              }
            }, 600L);
          }
          else
          {
            // The confirm button stays disabled and the dialog is still dismissed below, so a
            // retry needs a new dialog.
            AppUtils.showToast(InvoiceInfoConfirmDialog.this.mContext, "提交失败");
          }
          // Runs for both outcomes and before the delayed success work.
          InvoiceInfoConfirmDialog.this.dialog.dismiss();
        }
      }, this.orderBean));
      break;
    default:
      break;
    }
    // Paired with the enter call at the top so every branch reaches the exit hook.
    NBSActionInstrumentation.onClickEventExit();
  }
}
