/*
 * Runnable that asks the activity's MakeoutInvoiceBinder to load data with the flag true, passing
 * the activity and its MakeoutInvoiceView.
 */
package com.fendabex.passengercab.module.user.wallet.presenter;

import com.fendabex.passengercab.module.user.wallet.databinder.MakeoutInvoiceBinder;
import com.fendabex.passengercab.module.user.wallet.view.MakeoutInvoiceView;

class MakeoutInvoiceActivity$1
  implements Runnable
{
  final MakeoutInvoiceActivity this$0;

  MakeoutInvoiceActivity$1(MakeoutInvoiceActivity paramMakeoutInvoiceActivity)
  {
    this.this$0 = paramMakeoutInvoiceActivity;
  }
  
  /**
   * Both casts throw ClassCastException if mBinder or mViewDelegate hold other types.
   */
  @Override
  public void run()
  {
    ((MakeoutInvoiceBinder)this.this$0.mBinder).loadData(this.this$0, true, (MakeoutInvoiceView)this.this$0.mViewDelegate);
  }
}
