/*
 * Shows every goods category in a grid. onCreate binds the layout and attaches an adapter over the
 * still-empty list. initData then fetches the categories with an xUtils GET, parses the body with
 * fastjson and refills that same list. Tapping a cell opens TradeClassifyActivity with that
 * category's code and name, and the close icon finishes the screen.
 */
package com.jalvemex.zhhy.activity

import com.jalvemex.zhhy.http.HttpURL
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.umeng.analytics.MobclickAgent
import com.jalvemex.zhhy.R
import com.jalvemex.zhhy.adapter.AllTypeAdapter
import com.jalvemex.zhhy.model.AllTypeBean
import com.jalvemex.zhhy.utils.SystemUtils

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Description:  全部商品类型界面
 */
class AllTypeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Page key for the paired Umeng onPageStart and onPageEnd calls, so both must use this same
     * string.
     */
    private val mPageName = "AllTypeActivity"
    private lateinit var mFinishIv: ImageView
    private lateinit var mGv: GridView
    /**
     * Empty until the request succeeds, and then cleared and refilled in place rather than
     * reassigned, because this instance is the one the adapter was built with.
     */
    private var list: MutableList<AllTypeBean.DataBean.CategoryBean> = ArrayList()
    private lateinit var mAdapter: AllTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.activity_all_type)
        // initView must run first, because the request callbacks use mAdapter, a lateinit field
        // that is set only in initView.
        initView()
        initData()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        mFinishIv = findViewById(R.id.activity_all_type_finish_iv) as ImageView
        mFinishIv.setOnClickListener(this)
        mGv = findViewById(R.id.activity_all_type_gv) as GridView
        mAdapter = AllTypeAdapter(this, list)
        mGv.adapter = mAdapter
        mGv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                intent = Intent(this@AllTypeActivity, TradeClassifyActivity::class.java)
                // position indexes list directly, so the grid order must match the list order; for
                // example, tapping the third cell sends list[2].code as TYPEID.
                intent.putExtra("TYPEID", list.get(position).code)
                intent.putExtra("TYPENAME", list.get(position).name)
                startActivity(intent)
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        SystemUtils.showPD(this)
        val params: RequestParams = RequestParams(HttpURL.JAVA_GET_ALL_CATEGORY)
        x.http().get(params, object : Callback.CommonCallback<String> {
            // xUtils calls onFinished after success, error or cancel, so showPD is balanced on
            // every outcome.
            override fun onFinished() {
                SystemUtils.dismissPD()
            }

            override fun onSuccess(result: String?) {
                try {
                    var zh: AllTypeBean = JSON.parseObject(result, AllTypeBean::class.java)
                    // Status 0 replaces the entries with data.category, and any other status keeps
                    // the old entries and shows msg.desc; the adapter is refreshed in both cases.
                    if (zh.msg.status == 0) {
                        list.clear()
                        list.addAll(zh.data.category)
                    } else {
                        showToast("" + zh.msg.desc)
                    }
                    mAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    showToast("解析数据失败")
                }
            }

            override fun onError(throwable: Throwable?, isOnCallback: Boolean) {
                showToast("获取数据失败，请检查网络连接")
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.activity_all_type_finish_iv -> finish()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(mPageName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(mPageName)
        MobclickAgent.onPause(this)
    }
}
