/*
 * Lists recommended-company categories from a fixed local table rather than a network call.
 * initData builds 26 TuiCompanyNativeBean entries, each with an image, a display name and a type
 * code, into the list the grid adapter was created with, and then refreshes the adapter. Tapping a
 * cell opens TuiCompanyListActivity with that entry's name and code and closes this screen, while
 * the close icon simply finishes it. onResume and onPause report the page to Umeng analytics under
 * mPageName.
 */
package com.jalvemex.zhhy.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView

import com.umeng.analytics.MobclickAgent
import com.jalvemex.zhhy.R
import com.jalvemex.zhhy.adapter.TuiCompanyAdapter
import com.jalvemex.zhhy.model.TuiCompanyNativeBean

/**
 * Description:  推荐企业
 */

class TuiCompanyActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mFinishIv: ImageView
    private lateinit var mGv: GridView
    /**
     * Filled only by initData, once per onCreate; grid position n shows list[n].
     */
    private var list: ArrayList<TuiCompanyNativeBean> = ArrayList()
    private lateinit var mAdaper: TuiCompanyAdapter
    private val mPageName = "TuiCompanyActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.activity_tui_company)
        // initView must run first, because initData ends with mAdaper.notifyDataSetChanged(),
        // which throws UninitializedPropertyAccessException if the lateinit adapter is not yet
        // set.
        initView()
        initData()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        mFinishIv = findViewById(R.id.activity_tui_company_finish_iv) as ImageView
        mFinishIv.setOnClickListener(this)
        mGv = findViewById(R.id.activity_tui_company_gv) as GridView

        mAdaper = TuiCompanyAdapter(this, list)
        mGv.adapter = mAdaper
        mGv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val i = Intent(applicationContext, TuiCompanyListActivity::class.java)
                //传入类型名称标题和类型code
                i.putExtra("NAME", list.get(position).nameOne)
                // For example, tapping position 0 sends NAME "家装建材" and TYPECODE "20". The codes
                // do not follow position order, so each one must be read from its entry and cannot
                // be derived from the index.
                i.putExtra("TYPECODE", list.get(position).oneId)
                startActivity(i)
                // Calling finish() after startActivity takes this grid off the back stack, so
                // pressing back on the list screen skips past it.
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.activity_tui_company_finish_iv -> {
                finish()
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The range 0..25 is inclusive and gives 26 entries, and every index has its own branch,
        // so no bean is added with unset fields. Adding a category means widening the range and
        // adding a branch together; otherwise the new index yields a bean with default fields.
        for (i in 0..25) {
            val t: TuiCompanyNativeBean = TuiCompanyNativeBean()
            // Each branch sets the drawable, the label and the type code as a string. Display
            // order follows the branch index, so the grid shows 家装建材 first and 车类服务 last.
            if (i == 0) {
                t.topImageId = R.mipmap.tui_company_iv1
                t.nameOne = "家装建材"
                t.oneId = "20"
            } else if (i == 1) {
                t.topImageId = R.mipmap.tui_company_iv2
                t.nameOne = "林业生产"
                t.oneId = "34"
            } else if (i == 2) {
                t.topImageId = R.mipmap.tui_company_iv3
                t.nameOne = "水产经营"
                t.oneId = "36"
            } else if (i == 3) {
                t.topImageId = R.mipmap.tui_company_iv4
                t.nameOne = "畜牧养殖"
                t.oneId = "35"
            } else if (i == 4) {
                t.topImageId = R.mipmap.tui_company_iv5
                t.nameOne = "农林种植"
                t.oneId = "33"
            } else if (i == 5) {
                t.topImageId = R.mipmap.tui_company_iv6
                t.nameOne = "商务服务"
                t.oneId = "29"
            } else if (i == 6) {
                t.topImageId = R.mipmap.tui_company_iv7
                t.nameOne = "工业制造"
                t.oneId = "31"
            } else if (i == 7) {
                t.topImageId = R.mipmap.tui_company_iv8
                t.nameOne = "城建环保"
                t.oneId = "32"
            } else if (i == 8) {
                t.topImageId = R.mipmap.tui_company_iv9
                t.nameOne = "餐饮美食"
                t.oneId = "11"
            } else if (i == 9) {
                t.topImageId = R.mipmap.tui_company_iv10
                t.nameOne = "生活服务"
                t.oneId = "27"
            } else if (i == 10) {
                t.topImageId = R.mipmap.tui_company_iv11
                t.nameOne = "酒店宾馆"
                t.oneId = "12"
            } else if (i == 11) {
                t.topImageId = R.mipmap.tui_company_iv12
                t.nameOne = "旅游出行"
                t.oneId = "13"
            } else if (i == 12) {
                t.topImageId = R.mipmap.tui_company_iv13
                t.nameOne = "房产服务"
                t.oneId = "17"
            } else if (i == 13) {
                t.topImageId = R.mipmap.tui_company_iv14
                t.nameOne = "广告会展"
                t.oneId = "28"
            } else if (i == 14) {
                t.topImageId = R.mipmap.tui_company_iv15
                t.nameOne = "数码家电"
                t.oneId = "19"
            } else if (i == 15) {
                t.topImageId = R.mipmap.tui_company_iv16
                t.nameOne = "日用百货"
                t.oneId = "21"
            } else if (i == 16) {
                t.topImageId = R.mipmap.tui_company_iv17
                t.nameOne = "教育培训"
                t.oneId = "23"
            } else if (i == 17) {
                t.topImageId = R.mipmap.tui_company_iv18
                t.nameOne = "科技产业"
                t.oneId = "30"
            } else if (i == 18) {
                t.topImageId = R.mipmap.tui_company_iv19
                t.nameOne = "文化体育"
                t.oneId = "22"
            } else if (i == 19) {
                t.topImageId = R.mipmap.tui_company_iv20
                t.nameOne = "金融理财"
                t.oneId = "24"
            } else if (i == 20) {
                t.topImageId = R.mipmap.tui_company_iv21
                t.nameOne = "通讯网络"
                t.oneId = "25"
            } else if (i == 21) {
                t.topImageId = R.mipmap.tui_company_iv22
                t.nameOne = "医疗保健"
                t.oneId = "15"
            } else if (i == 22) {
                t.topImageId = R.mipmap.tui_company_iv23
                t.nameOne = "水电能源"
                t.oneId = "26"
            } else if (i == 23) {
                t.topImageId = R.mipmap.tui_company_iv24
                t.nameOne = "休闲娱乐"
                t.oneId = "14"
            } else if (i == 24) {
                t.topImageId = R.mipmap.tui_company_iv25
                t.nameOne = "交通运输"
                t.oneId = "16"
            } else if (i == 25) {
                t.topImageId = R.mipmap.tui_company_iv26
                t.nameOne = "车类服务"
                t.oneId = "18"
            }
            // Appending in index order keeps each list position equal to its branch index, which
            // the click listener relies on.
            list.add(t)
        }
        // This refresh is needed because the adapter was attached in initView while list was still
        // empty.
        mAdaper.notifyDataSetChanged()
    }

    override fun onResume() {
        // onPageStart and onResume here pair with onPageEnd and onPause below, under the same
        // mPageName.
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
