/*
 * Lets the user walk a tree of supply categories, loaded one level at a time from the server, and
 * subscribe to or unsubscribe from a leaf category. getData posts a parent id (none for the root),
 * pushes each loaded level onto allList and copies its items into list, which the adapter shows.
 * Tapping a non-leaf item drills down, while the back key and the finish icon restore the previous
 * level. getSupply loads the user's current subscription into data; the banner shows it only while
 * allList holds just the root, and getData uses it to mark the subscribed leaf. Both requests
 * start together in onCreate, so each re-checks that banner rule when it completes.
 */
package com.jalvemex.zhhy.activity

import com.jalvemex.zhhy.http.HttpURL
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.umeng.analytics.MobclickAgent
import com.jalvemex.zhhy.R
import com.jalvemex.zhhy.adapter.SupplyOrderAdapter
import com.jalvemex.zhhy.model.SupplyTypeBean
import com.jalvemex.zhhy.model.SupplyUserListBean
import com.jalvemex.zhhy.model.SupplyUserOrderBean
import com.jalvemex.zhhy.utils.LogUtils
import com.jalvemex.zhhy.utils.SystemUtils
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

class SupplyOrderActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mFinishIv: ImageView
    private lateinit var mType1: TextView
    private lateinit var mType2: TextView
    private lateinit var mType3: TextView
    private lateinit var mType4: TextView
    private lateinit var mTime: TextView
    /**
     * Banner row holding the four category labels and the subscription time; it is made visible
     * only while the root level is showing and data is set.
     */
    private lateinit var mLay: LinearLayout
    //当前显示的列表，lv显示该条列表中的data
    private val list: ArrayList<SupplyTypeBean.DataBean> = ArrayList()
    //所有层级的分类
    private val allList: ArrayList<SupplyTypeBean> = ArrayList()
    private lateinit var mLv: ListView
    private lateinit var mAdapter: SupplyOrderAdapter
    /**
     * Id of the last tapped item; an empty value makes getData request the root level.
     */
    private var cateId = ""
    private lateinit var mSP: SharedPreferences
    /**
     * Result of the last successful getSupply, or null after a failed code or parse; a network
     * error in getSupply leaves the previous value in place.
     */
    private var data: SupplyUserListBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.activity_supply_order)
        // Source of the ACCESS_TOKEN value that every request sends as user_id.
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE)
        initView()
        cateId = ""
        // The two requests may finish in either order, so each checks for the root level and a
        // non-null data before filling the banner, and whichever finishes second shows it.
        getSupply()
        getData(cateId)
    }

    private fun getSupply() {
        val params = RequestParams(HttpURL.PHP_USER_SUPPLY)
        // A missing ACCESS_TOKEN entry sends an empty string as user_id.
        params.addBodyParameter("user_id",mSP.getString(ACCESS_TOKEN,""))
        x.http().post(params, object : Callback.CommonCallback<String?> {
            override fun onSuccess(s: String?) {
                LogUtils.e("订阅列表",s)
                try {
                    val zh = JSON.parseObject(s, SupplyUserListBean::class.java)
                    if (zh.code == 0) {
                        data = zh
                        // If the category request has not returned yet, allList is still empty and
                        // the banner waits for getData to fill it; at deeper levels it stays
                        // hidden.
                        if (allList.size == 1 && data != null){
                            mLay.visibility = View.VISIBLE
                            // "A-B-C-D" fills the four labels with A, B, C and D. A name with
                            // fewer than four parts, such as "A-B", leaves the last labels
                            // empty.
                            val type = data!!.data.cate_name.split("-")
                            mType1.text = type[0]
                            mType2.text = type.getOrElse(1) { "" }
                            mType3.text = type.getOrElse(2) { "" }
                            mType4.text = type.getOrElse(3) { "" }
                            mTime.text = data!!.time
                        }
                    } else {
                        mLay.visibility = View.GONE
                        data = null
                    }
                }catch (e:Exception){
                    // A null or malformed cate_name also ends up here, so a bad banner clears data
                    // and later getData calls mark no item as subscribed.
                    data = null
                    mLay.visibility = View.GONE
                }
            }
            // A network failure leaves data and the banner as they were.
            override fun onError(throwable: Throwable?, b: Boolean) {

            }

            override fun onCancelled(e: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    private fun initView() {
        mFinishIv = findViewById(R.id.activity_supply_order_finish_iv)
        mFinishIv.setOnClickListener(this)
        mType1 = findViewById(R.id.activity_supply_order_layout_type_tv1)
        mType2 = findViewById(R.id.activity_supply_order_layout_type_tv2)
        mType3 = findViewById(R.id.activity_supply_order_layout_type_tv3)
        mType4 = findViewById(R.id.activity_supply_order_layout_type_tv4)
        mTime = findViewById(R.id.activity_supply_order_layout_time_tv)
        mLay = findViewById(R.id.activity_supply_order_layout_lay)
        mLv = findViewById(R.id.activity_supply_order_layout_lv)
        mLv.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Status "4" marks a subscribable leaf, and its click flag, set by getData, picks
                // between unsubscribing and subscribing. Any other item drills into its children,
                // and its banner stays hidden until the root is shown again.
                if (list[position].status == "4"){
                    cateId = list[position].id
                    if (list[position].click){
                        quitSupply(cateId,position)
                    }else{
                        orderSupply(cateId,position)
                    }
                }else {
                    cateId = list[position].id
                    mLay.visibility = View.GONE
                    getData(cateId)
                }
            }
        }
        // The adapter keeps this same list object, so each later change to list only needs
        // notifyDataSetChanged to appear.
        mAdapter = SupplyOrderAdapter(this,list)
        mLv.adapter = mAdapter
    }

    private fun quitSupply(cateId: String,position:Int) {
        SystemUtils.showPD(this)
        val params = RequestParams(HttpURL.PHP_USER_SUPPLY_QUIT)
        params.addBodyParameter("cate_id",cateId)
        params.addBodyParameter("user_id",mSP.getString(ACCESS_TOKEN,""))
        x.http().post(params, object : Callback.CommonCallback<String?> {
            override fun onSuccess(s: String?) {
                LogUtils.e("订阅",s)
                try {
                    val zh = JSON.parseObject(s, SupplyUserOrderBean::class.java)
                    if (zh.code == 0) {
                        // Only the tapped row is changed in place; because list holds the same
                        // item objects as the top entry of allList, the flag stays cleared when
                        // that level is shown again.
                        list[position].click = false
                    }
                    mAdapter.notifyDataSetChanged()
                    // The server message is shown whether or not code is 0.
                    Toast.makeText(applicationContext,"" + zh.msg,Toast.LENGTH_SHORT).show()
                }catch (e:Exception){
                    Toast.makeText(applicationContext,"数据解析失败，请稍候重试",Toast.LENGTH_SHORT).show()
                }
            }
            override fun onError(throwable: Throwable?, b: Boolean) {
                Toast.makeText(applicationContext,"操作失败，请检查网络连接",Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(e: Callback.CancelledException?) {

            }

            // Runs after success and failure alike, so the subscription is reloaded either way; at
            // a deeper level the reload updates data but leaves the banner hidden.
            override fun onFinished() {
                SystemUtils.dismissPD()
                getSupply()
            }
        })
    }

    private fun orderSupply(cateId: String,position: Int){
        SystemUtils.showPD(this)
        val params = RequestParams(HttpURL.PHP_USER_SUPPLY_ORDER)
        params.addBodyParameter("cate_id",cateId)
        params.addBodyParameter("user_id",mSP.getString(ACCESS_TOKEN,""))
        x.http().post(params, object : Callback.CommonCallback<String?> {
            override fun onSuccess(s: String?) {
                LogUtils.e("订阅",s)
                try {
                    val zh = JSON.parseObject(s, SupplyUserOrderBean::class.java)
                    if (zh.code == 0) {
                        // Drops every level above the root, walking downward so each index is
                        // still valid when removed. With three levels it removes index 2, then 1,
                        // and the root items are shown again.
                        for (i in allList.size -1 downTo  1){
                            allList.removeAt(i)
                        }
                        list.clear()
                        list.addAll(allList[0].data)
                    }
                    mAdapter.notifyDataSetChanged()
                    Toast.makeText(applicationContext,"" + zh.msg,Toast.LENGTH_SHORT).show()
                }catch (e:Exception){
                    Toast.makeText(applicationContext,"数据解析失败，请稍候重试",Toast.LENGTH_SHORT).show()
                }
            }
            override fun onError(throwable: Throwable?, b: Boolean) {
                Toast.makeText(applicationContext,"操作失败，请检查网络连接",Toast.LENGTH_SHORT).show()
            }

            override fun onCancelled(e: Callback.CancelledException?) {

            }

            // After a successful subscribe only the root remains in allList, so this reload fills
            // the banner with the new subscription.
            override fun onFinished() {
                SystemUtils.dismissPD()
                getSupply()
            }
        })
    }

    private fun getData(cateId: String) {
        SystemUtils.showPD(this)
        val params = RequestParams(HttpURL.PHP_GET_SUPPLY_TYPE)
        // With an empty id no parent is sent, and the server returns the root level.
        if (!TextUtils.isEmpty(cateId))
            params.addBodyParameter("parent", cateId)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(s: String) {
                LogUtils.e("供求分类", s)
                try {
                    val zh = JSON.parseObject(s, SupplyTypeBean::class.java)
                    if (zh.code == 0) {
                        // Only a successful reply replaces the shown items and pushes a level; a
                        // failed code keeps the current level and leaves allList unchanged.
                        list.clear()
                        list.addAll(zh.data)
                        allList.add(zh)
                    }else{
                        Toast.makeText(applicationContext,"" + zh.msg,Toast.LENGTH_SHORT).show()
                    }
                    try {
                        if (allList.size == 1 && data != null){
                            mLay.visibility = View.VISIBLE
                            val type = data!!.data.cate_name.split("-")
                            mType1.text = type[0]
                            mType2.text = type.getOrElse(1) { "" }
                            mType3.text = type.getOrElse(2) { "" }
                            mType4.text = type.getOrElse(3) { "" }
                            mTime.text = data!!.time
                        }
                    }catch (e:Exception){
                        mLay.visibility = View.GONE
                    }
                    try {
                        //设置已订阅状态
                        if (list[0].status == "4" && data != null){
                                  // Only the first item's status is checked, so a whole level is
                                  // treated as leaves or not. Exactly the item whose id matches
                                  // the subscribed id gets click true and all others are reset. An
                                  // empty level throws on list[0], which is only logged.
                                  for (i in 0..(list.size - 1)){
                                      if (list[i].id == data!!.data.id){
                                          list[i].click = true
                                      }else{
                                          list[i].click = false
                                      }
                                  }
                        }
                    }catch (e:Exception){
                        LogUtils.e("设置数据",e.toString())
                    }
                    mAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    Toast.makeText(applicationContext,"数据解析失败，请稍候重试",Toast.LENGTH_SHORT).show()
                    // A tap at the root that did not load leaves the root shown, and its banner.
                    if (allList.size == 1 && data != null) mLay.visibility = View.VISIBLE
                }
            }

            override fun onError(throwable: Throwable, b: Boolean) {
                    Toast.makeText(applicationContext,"请求数据失败，请检查网络连接",Toast.LENGTH_SHORT).show()
                    // As with a parse failure, a failed tap at the root shows again the banner
                    // that the tap hid.
                    if (allList.size == 1 && data != null) mLay.visibility = View.VISIBLE
            }

            override fun onCancelled(e: Callback.CancelledException) {}
            override fun onFinished() {
                // The progress dialog opened in getData is closed after every outcome.
                SystemUtils.dismissPD()
            }
        })
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.activity_supply_order_finish_iv -> {
                // Shows the parent level's items before popping the top one. With allList holding
                // root, A and B, list gets A's items and B is removed. Reaching the root shows the
                // banner again, and with only the root left the screen closes.
                if (allList.size > 1) {
                    list.clear()
                    list.addAll(allList[allList.size - 2].data)
                    allList.removeAt(allList.size - 1)
                    mAdapter.notifyDataSetChanged()
                    try {
                        if (allList.size == 1 && data != null){
                            mLay.visibility = View.VISIBLE
                            val type = data!!.data.cate_name.split("-")
                            mType1.text = type[0]
                            mType2.text = type.getOrElse(1) { "" }
                            mType3.text = type.getOrElse(2) { "" }
                            mType4.text = type.getOrElse(3) { "" }
                            mTime.text = data!!.time
                        }
                    }catch (e:Exception){
                        mLay.visibility = View.GONE
                    }
                }else {
                    finish()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Repeats from holding the key are used up, so holding back neither pops several
            // levels at once nor, passed on, has the release close the screen.
            if (event!!.repeatCount == 0) {
                if (allList.size > 1) {
                    list.clear()
                    list.addAll(allList[allList.size - 2].data)
                    allList.removeAt(allList.size - 1)
                    mAdapter.notifyDataSetChanged()
                    try {
                        if (allList.size == 1 && data != null){
                            mLay.visibility = View.VISIBLE
                            val type = data!!.data.cate_name.split("-")
                            mType1.text = type[0]
                            mType2.text = type.getOrElse(1) { "" }
                            mType3.text = type.getOrElse(2) { "" }
                            mType4.text = type.getOrElse(3) { "" }
                            mTime.text = data!!.time
                        }
                    }catch (e:Exception){
                        mLay.visibility = View.GONE
                    }
                }else {
                    finish()
                }
                // Returning true stops the default back handling from closing the screen while a
                // deeper level remains.
                return true
            } else {
                return true
            }
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event)
    }

    //友盟统计
    override fun onResume() {
        super.onResume()
        // The same page name is passed to onPageEnd in onPause, so each visit is timed as one
        // page.
        MobclickAgent.onPageStart(mPageName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(mPageName)
        MobclickAgent.onPause(this)
    }

    /**
     * Set during construction, so it already holds its value when onResume first reads it.
     */
    private val mPageName = "SupplyOrderActivity"
}
