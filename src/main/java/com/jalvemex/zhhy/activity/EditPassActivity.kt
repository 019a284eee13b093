/*
 * Password-change screen whose shown code only inflates its layout, finishes when the close icon
 * is tapped, and reports page start and end to Umeng analytics under mPageName.
 */
package com.jalvemex.zhhy.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.umeng.analytics.MobclickAgent
import com.jalvemex.zhhy.R

/**
 * Description:  修改密码
 */
class EditPassActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mFinishIv: ImageView
    private val mPageName = "EditPassActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.activity_edit_pass)
        initView()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        mFinishIv = findViewById(R.id.activity_edit_pass_finish_iv) as ImageView
        mFinishIv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.activity_edit_pass_finish_iv -> finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // onPageStart here and onPageEnd in onPause must use the same mPageName so that the visit
        // is matched.
        MobclickAgent.onPageStart(mPageName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(mPageName)
        MobclickAgent.onPause(this)
    }
}
