/*
 * Connects a SafeTripBottomSheetFragment to its inflated layout: its four view fields are filled
 * from the source view, and clicks on three of them are sent to the fragment's onViewClicked. The
 * constructor finds each required view by id, casts it into the target field and, for clickable
 * views, keeps a private reference and installs a debouncing listener. unbind reverses this: it
 * clears the fragment fields and detaches the listeners, and it may run only once per binding.
 */
package com.fendabex.passengercab.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class SafeTripBottomSheetFragment_ViewBinding implements Unbinder {
  private SafeTripBottomSheetFragment target;

  private View contactsOnoffView;

  private View shareOnoffView;

  private View safetripCloseView;

  public SafeTripBottomSheetFragment_ViewBinding(final SafeTripBottomSheetFragment target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup throws if the id is absent from source or the view is not an
    // ImageView; the message string names the field so the failure points at it.
    target.imgAdSafetrip = Utils.findRequiredViewAsType(source, R.id.img_ad_safetrip, "field 'imgAdSafetrip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_contacts_onoff, "field 'tvContactsOnoff' and method 'onViewClicked'");
    target.tvContactsOnoff = Utils.castView(view, R.id.tv_contacts_onoff, "field 'tvContactsOnoff'", TextView.class);
    // The View is kept here because unbind clears target first and still needs these views to
    // remove their listeners.
    contactsOnoffView = view;
    // Each anonymous listener captures the final constructor parameter target, so it keeps the
    // fragment reachable until unbind replaces the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_onoff, "field 'tvShareOnoff' and method 'onViewClicked'");
    target.tvShareOnoff = Utils.castView(view, R.id.tv_share_onoff, "field 'tvShareOnoff'", TextView.class);
    shareOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_safetrip_close, "field 'imgSafetripClose' and method 'onViewClicked'");
    target.imgSafetripClose = Utils.castView(view, R.id.img_safetrip_close, "field 'imgSafetripClose'", ImageView.class);
    safetripCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SafeTripBottomSheetFragment target = this.target;
    // A second unbind call fails here, because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAdSafetrip = null;
    target.tvContactsOnoff = null;
    target.tvShareOnoff = null;
    target.imgSafetripClose = null;

    // Removing the listeners drops their captured reference to the fragment; the view fields are
    // then nulled so the binding no longer holds the layout.
    contactsOnoffView.setOnClickListener(null);
    contactsOnoffView = null;
    shareOnoffView.setOnClickListener(null);
    shareOnoffView = null;
    safetripCloseView.setOnClickListener(null);
    safetripCloseView = null;
  }
}
