/*
 * Wraps an AlertDialog whose whole content is an inflated layout, either the given resource or the
 * default one when -1 is passed. The constructor inflates, shows and sizes the dialog at once. The
 * setters then fill or hide the title, content and two buttons by looking them up in that layout,
 * so every id they use must exist in it. The dialog cannot be cancelled by back or outside touch.
 * Callers close it through dismiss(), usually from the click listeners they attach.
 */
package com.fendabex.passengercab.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.utils.DisplayUtils;

/**
 * 弹窗浮层
 */
@SuppressWarnings("unused")
public class CommonAlertDialog {


    /**
     * The dialog stays null when the constructor returns early, and getDialog() then returns null.
     * The layout stays null only when the activity is null.
     */
    private Dialog dialog;
    private LinearLayout layout;

    @SuppressLint("InflateParams")
    public CommonAlertDialog(Activity activity, int layoutRes) {
        if (activity == null) {
            return;
        }
        // -1 selects the default layout. Inflation happens before the finishing check, so
        // getContentView() still returns a layout when no dialog is built. The null parent means
        // the XML root's layout params are not applied.
        layout = (LinearLayout) LayoutInflater.from(activity).inflate(layoutRes == -1 ? R.layout.common_alert_dialog : layoutRes, null);
        // Showing a dialog on a destroyed or finishing activity is not allowed, so the dialog
        // field stays null here.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity).create();
        // show() runs before setContentView so the AlertDialog has built its own content first.
        // The layout set afterwards then replaces that default content rather than being
        // overwritten by it.
        dialog.show();
        dialog.setContentView(layout);

        // With both flags false, neither an outside touch nor the back key closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            dialogWindow.setGravity(Gravity.CENTER);
            // The width leaves 20dp on each side. For example, on a 1080px screen where 40dp is
            // 120px, the width is 960px.
            lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(activity, 40.0F);
            dialogWindow.setAttributes(lp);
        }
    }


    public Dialog getDialog() {
        return dialog;
    }

    public void setTitleRes(int titleRes) {
        TextView tvTitle = layout.findViewById(R.id.alert_dlg_title);
        // Valid resource ids are positive, so 0 or a negative value hides the title instead.
        if (titleRes > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleRes);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The listener replaces any earlier one and does not dismiss the dialog by itself.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        TextView confirm = layout.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(confirmListener);
    }

    public void setContentText(String content) {
        TextView tvContent = layout.findViewById(R.id.alert_dlg_content);
        // Null or empty text hides the view, and the else branch only sets GONE.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    public void dismiss() {

        // The guard covers the case where the constructor returned before creating the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setContentRes(int contentRes) {
        TextView tvContent = layout.findViewById(R.id.alert_dlg_content);
        if (contentRes > 0) {
            tvContent.setText(contentRes);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        TextView btnCancel = layout.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(cancelListener);
    }

    public void setConfirmText(String confirm) {
        TextView confirmView = layout.findViewById(R.id.btn_confirm);
        if (!TextUtils.isEmpty(confirm)) {
            confirmView.setText(confirm);
        } else {
            confirmView.setVisibility(View.GONE);
        }
    }

    public View getContentView() {
        return layout;
    }

    public void setConfirmRes(int confirmRes) {
        TextView confirm = layout.findViewById(R.id.btn_confirm);
        if (confirmRes > 0) {
            confirm.setText(confirmRes);
        } else {
            confirm.setVisibility(View.GONE);
        }
    }

    public void setCancelText(String cancel) {
        TextView cancelView = layout.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancel)) {
            cancelView.setText(cancel);
        } else {
            cancelView.setVisibility(View.GONE);
        }
    }

    public void setCancelRes(int cancelRes) {
        TextView cancel = layout.findViewById(R.id.btn_cancel);
        if (cancelRes > 0) {
            cancel.setText(cancelRes);
        } else {
            cancel.setVisibility(View.GONE);
        }
    }
}
