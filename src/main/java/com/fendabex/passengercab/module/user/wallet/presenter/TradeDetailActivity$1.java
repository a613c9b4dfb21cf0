/*
 * Runnable that asks the activity's TradeDetailBinder to load data with the flag true, passing the
 * activity and its TradeDetailView.
 */
package com.fendabex.passengercab.module.user.wallet.presenter;

import com.fendabex.passengercab.module.user.wallet.databinder.TradeDetailBinder;
import com.fendabex.passengercab.module.user.wallet.view.TradeDetailView;

class TradeDetailActivity$1
  implements Runnable
{
  final TradeDetailActivity this$0;

  TradeDetailActivity$1(TradeDetailActivity paramTradeDetailActivity)
  {
    this.this$0 = paramTradeDetailActivity;
  }
  
  /**
   * Both casts throw ClassCastException if mBinder or mViewDelegate hold other types.
   */
  @Override
  public void run()
  {
    ((TradeDetailBinder)this.this$0.mBinder).loadData(this.this$0, true, (TradeDetailView)this.this$0.mViewDelegate);
  }
}
