/*
 * Bottom dialog with two pay-type rows; a tap on either calls the matching PayTypeListener method
 * and then closes the dialog. The constructor inflates the view, sets itself as click listener on
 * both rows, then builds and shows the dialog, so creating an instance is enough to display it.
 */
package com.fendabex.passengercab.module.user.wallet.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fendabex.passengercab.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class RechargeTypeDialog
  implements View.OnClickListener
{
  private Dialog mDialog;
  private PayTypeListener btnClickedListener;
  private ViewGroup dialogView;
  
  @SuppressLint({"InflateParams"})
  public RechargeTypeDialog(Context context, PayTypeListener payTypeListener)
  {
    this.dialogView = ((ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_pay_type_dlg, null));
    // May be null; onClick then only dismisses.
    this.btnClickedListener = payTypeListener;
    this.dialogView.findViewById(R.id.rl_alipay_type).setOnClickListener(this);
    this.dialogView.findViewById(R.id.rl_weixin_pay_type).setOnClickListener(this);
    createDialog(context);
  }
  
  private void createDialog(Context context)
  {
    if (this.dialogView != null)
    {
      this.mDialog = new Dialog(context, R.style.dialog_bottom_full);
      // Back and outside taps both cancel without any listener call, so callers get no callback
      // for a cancel.
      this.mDialog.setCancelable(true);
      this.mDialog.setCanceledOnTouchOutside(true);
      Window window = this.mDialog.getWindow();
      if (window != null)
      {
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_anim);
        window.setContentView(this.dialogView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }
      // Shown only after the window is set up, so it appears full width at the bottom.
      this.mDialog.show();
    }
  }
  
  @Override
  public void onClick(View view)
  {
    NBSActionInstrumentation.onClickEventEnter(view, this);
    switch (view.getId())
    {
    case R.id.rl_alipay_type:
      if (this.btnClickedListener != null) {
        this.btnClickedListener.onAlipayClick();
      }
      break;
    case R.id.rl_weixin_pay_type:
      if (this.btnClickedListener != null) {
        this.btnClickedListener.onWeixinClick();
      }
      break;
    default:
      break;
    }
    // Runs after the listener call for every click, including ids the switch does not match.
    this.mDialog.dismiss();
    NBSActionInstrumentation.onClickEventExit();
  }
  
  /**
   * One method per row; each row tap calls exactly one of them.
   */
  public static abstract interface PayTypeListener
  {
    public abstract void onAlipayClick();
    
    public abstract void onWeixinClick();
  }
}
