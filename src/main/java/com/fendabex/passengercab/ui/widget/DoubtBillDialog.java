/*
 * Builds and shows a centred, non-cancellable dialog from a fixed layout that holds a tag flow
 * area and confirm and cancel buttons. Cancel always dismisses the dialog. Confirm does whatever
 * listener the caller attaches. The caller fills the tags through getTagLayout().
 */
package com.fendabex.passengercab.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendabex.commonutil.ScreenUtils;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.ui.view.flowlayout.TagFlowLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@SuppressLint("InflateParams")
@SuppressWarnings("WeakerAccess,unused")
public class DoubtBillDialog {

        private LinearLayout layout;
        private Dialog dialog;
        private TagFlowLayout tagLayout;

        @SuppressLint("InflateParams")
        public DoubtBillDialog(Activity activity) {
            // On a null, destroyed or finishing activity every field stays null, so the getters
            // return null.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            layout = (LinearLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.layout_dlg_doubt_bill, null);
            dialog = new AlertDialog.Builder(activity).create();
            // The dialog is shown before its content is set, so the inflated layout replaces the
            // AlertDialog's default content.
            dialog.show();
            dialog.setContentView(layout);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                dialogWindow.setGravity(Gravity.CENTER);
                // For example, if 40dp is 120px on a 1080px-wide screen, the dialog is 960px wide.
                lp.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(activity, 40.0F);
                dialogWindow.setAttributes(lp);
            }
            tagLayout = layout.findViewById(R.id.tag_doubt_bill_layout);
            // The cancel button is wired here, so callers only supply the confirm action.
            layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The dialog field is read when the click happens; it was already assigned
                    // before this listener could fire.
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


        public Dialog getDialog() {
            return dialog;
        }

        /**
         * Nothing here dismisses the dialog, so the confirm listener must do that itself if
         * needed.
         */
        public void setConfirmListener(View.OnClickListener confirmListener) {
            TextView confirm = layout.findViewById(R.id.btn_confirm);
            confirm.setOnClickListener(confirmListener);
        }

        public TagFlowLayout getTagLayout() {
            return tagLayout;
        }
    }
