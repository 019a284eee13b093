/*
 * Wraps a centered, animated Dialog with two text buttons, both wired to one click listener from
 * the caller that must tell them apart by view id. Unlike the ask prompt, it has no message text
 * and its content only wraps to fit. The constructor builds the dialog once; showDialog sets the
 * outside-touch rule and shows it, and dismiss hides it only while it is showing.
 */
package com.jalvemex.zhhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvemex.zhhy.R;

/**
 * 退出提示框
 */
public class ExitHintDialog {

    private Dialog dialog;
    private Window window;

    private TextView exitHintDialogLayoutChangeTv;
    private TextView exitHintDialogLayoutExitTv;

    /**
     * The same listener goes to both buttons, so its onClick must check the clicked view's id to
     * tell them apart.
     */
    public ExitHintDialog(Context context, View.OnClickListener onItemClickListener) {
        dialog = new Dialog(context, R.style.progress_Dialog);

        // 获取Dialog的window，修改Dialog的显示样式
        window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口的对齐方式和显示的位置
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // 动画
        window.setWindowAnimations(R.style.listDialogAnim);

        View view = View.inflate(context, R.layout.exit_hint_dialog_layout, null);
        exitHintDialogLayoutChangeTv = (TextView) view.findViewById(R.id.exit_hint_dialog_layout_change_tv);
        exitHintDialogLayoutExitTv = (TextView) view.findViewById(R.id.exit_hint_dialog_layout_exit_tv);
        dialog.addContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // These are defaults; showDialog resets outside-touch cancelling on every call.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 注册监听
        exitHintDialogLayoutChangeTv.setOnClickListener(onItemClickListener);
        exitHintDialogLayoutExitTv.setOnClickListener(onItemClickListener);
    }

    /**
     * 显示对话框
     * @param isTouchOutSideExit:  点击对话框外部，退出对话框。
     */
    public void showDialog(boolean isTouchOutSideExit) {
        if(dialog != null) {
            dialog.setCancelable(true);
            // The back key stays able to cancel whatever flag is passed; only outside taps depend
            // on it.
            dialog.setCanceledOnTouchOutside(isTouchOutSideExit);
            dialog.show();
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        if(dialog != null) {
            // Skipping the call when the dialog is not showing makes extra or early calls do
            // nothing.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

}
