/*
 * Wraps a centered, animated Dialog that holds a prompt text and two buttons. Both buttons report
 * to one click listener from the caller, which must tell them apart by the clicked view's id. The
 * constructor builds the view once. showDialog only swaps the text and the outside-touch rule
 * before showing, and dismiss hides the dialog only while it is showing.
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
 * 询问提示框
 */
public class AskHintDialog {

    private Dialog dialog;
    private Window window;

    private TextView mText;
    private TextView mQuit;
    private TextView mSure;

    /**
     * Both buttons share the given listener, so its onClick receives the clicked view and has to
     * compare ids to decide.
     */
    public AskHintDialog(Context context, View.OnClickListener onItemClickListener) {
        dialog = new Dialog(context, R.style.progress_Dialog);

        // 获取Dialog的window，修改Dialog的显示样式
        window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口的对齐方式和显示的位置
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // 动画
        window.setWindowAnimations(R.style.listDialogAnim);

        View view = View.inflate(context, R.layout.ask_hint_dialog_layout, null);
        mText = (TextView) view.findViewById(R.id.ask_call_dialog_layout_text);
        mQuit = (TextView) view.findViewById(R.id.ask_call_dialog_layout_no);
        mSure = (TextView) view.findViewById(R.id.ask_call_dialog_layout_yes);
        // The content is as wide as the display minus 100 pixels, so a 1080-pixel display gives
        // 980, leaving a margin on both sides; the height follows the content.
        dialog.addContentView(view, new LinearLayout.LayoutParams(
                dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() - 100, LinearLayout.LayoutParams.WRAP_CONTENT));
        // These are only defaults, since showDialog sets cancel behaviour again on each call.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 注册监听
        mQuit.setOnClickListener(onItemClickListener);
        mSure.setOnClickListener(onItemClickListener);
    }

    /**
     * 显示对话框
     * @param hint:                提示信息
     * @param isTouchOutSideExit:  点击对话框外部，退出对话框。
     */
    public void showDialog(String hint, boolean isTouchOutSideExit) {
        if(dialog != null) {
            mText.setText(hint);
            // The back key always cancels; whether an outside tap cancels is chosen per call.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(isTouchOutSideExit);
            dialog.show();
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        if(dialog != null) {
            // The isShowing check makes a call before show, or a repeated call, do nothing.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

}
