/*
 * Binds the payment sheet's close image to its fragment. The constructor looks up the required
 * view, casts it into the fragment's imgEvaluateClose field and attaches a debouncing listener
 * that calls onViewClicked. unbind clears the fragment field, the listener and its own references,
 * and throws if it runs again.
 */
package com.fendabex.passengercab.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class PlaymentSuccesBottomSheetFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private PlaymentSuccesBottomSheetFragment target;

  /**
   * Held so that unbind can detach the click listener from the same view.
   */
  private View imgEvaluateCloseView;

  public PlaymentSuccesBottomSheetFragment_ViewBinding(
      final PlaymentSuccesBottomSheetFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with this text naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.img_evaluate_close, "field 'imgEvaluateClose' and method 'onViewClicked'");
    target.imgEvaluateClose = Utils.castView(view, R.id.img_evaluate_close, "field 'imgEvaluateClose'", ImageView.class);
    imgEvaluateCloseView = view;
    // A second click that arrives before the first is processed is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlaymentSuccesBottomSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so an exception later in unbind still leaves the binding marked as cleared.
    this.target = null;

    target.imgEvaluateClose = null;

    imgEvaluateCloseView.setOnClickListener(null);
    imgEvaluateCloseView = null;
  }
}
