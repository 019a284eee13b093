/*
 * Wraps an Android Dialog that shows an inflated layout, centered and about half the screen wide,
 * and closes when its image view is tapped. The constructor builds and configures the dialog once.
 * showDialog then sets the cancel options again and shows it, and dismiss closes it only while it
 * is showing.
 */
package com.jalvemex.zhhy.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalvemex.zhhy.R

class OpenServerDialog(context: Context) {
    val dialog: Dialog?
    private val window: Window
    private var mIv: ImageView? = null
    init {
        dialog = Dialog(context, R.style.progress_Dialog)
        // Throws if the dialog has no window, because gravity, animation and sizing all need it.
        window = dialog.window?: throw NullPointerException()
        val params: WindowManager.LayoutParams = window.attributes
        params.gravity = Gravity.CENTER
        window.attributes = params
        window.setWindowAnimations(R.style.listDialogAnim)
        val v = View.inflate(context, R.layout.open_server_dialog_layout, null)
        mIv = v.findViewById<View>(R.id.open_server_dialog_choose_iv) as ImageView
        val windowManager = window.windowManager
        val defaultDisplay = windowManager.defaultDisplay
        // Dividing before multiplying truncates first: a width of 1081 gives 1081/4 = 270, then
        // 540.
        val width = defaultDisplay.width / 4 * 2 //设置宽占屏幕的0.5
        dialog.addContentView(v, LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT))
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        mIv!!.setOnClickListener { dismiss() }
    }
    /**
     * @param isOutSide 点击外部否则消失
     */
    fun showDialog(isOutSide: Boolean) {
        if (dialog != null) {
            dialog.setCancelable(true)
            // Replaces the outside-touch setting made in the constructor on each call, while
            // back-key cancelling stays on.
            dialog.setCanceledOnTouchOutside(isOutSide)
            dialog.show()
        }
    }
    fun dismiss() {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
