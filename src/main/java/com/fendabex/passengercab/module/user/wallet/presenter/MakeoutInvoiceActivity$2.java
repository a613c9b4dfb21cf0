/*
 * Runnable that asks the activity's MakeoutInvoiceBinder to load data with the flag false, passing
 * the activity and its MakeoutInvoiceView.
 */
package com.fendabex.passengercab.module.user.wallet.presenter;

import com.fendabex.passengercab.module.user.wallet.databinder.MakeoutInvoiceBinder;
import com.fendabex.passengercab.module.user.wallet.view.MakeoutInvoiceView;

class MakeoutInvoiceActivity$2
  implements Runnable
{
  final MakeoutInvoiceActivity this$0;

  MakeoutInvoiceActivity$2(MakeoutInvoiceActivity paramMakeoutInvoiceActivity)
  {
    this.this$0 = paramMakeoutInvoiceActivity;
  }
  
  /**
   * Same call as the true-flag runnable; only the boolean argument differs.
   */
  @Override
  public void run()
  {
    ((MakeoutInvoiceBinder)this.this$0.mBinder).loadData(this.this$0, false, (MakeoutInvoiceView)this.this$0.mViewDelegate);
  }
}
