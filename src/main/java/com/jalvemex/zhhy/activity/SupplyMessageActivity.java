/*
 * Shows three paged lists of supply and demand posts, one per tab, sent as type 1, 2 and 3 in the
 * request, and lets the user narrow them to one category picked in a popup. onCreate builds the
 * views, starts the first page of every list and loads the category list into CList. Each loader
 * builds a GET URL from its page, the shared category code and PublicStaticData.regionCode, parses
 * the answer into GetCodeBean2 and, on status 0, fills its own backing list and total. The field
 * type records the visible tab: it picks whose totals reach the labels and which list the popup
 * reloads, while the shaixuan flag tells a refused answer whether to empty the list. Pull gestures
 * move each tab's page counter, and tapping a row opens a detail screen with that row's data.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.Bean.CategoryBean;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.Bean.SdInfoBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.MyDateUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so one onClick handles the three tab labels and the filter icon,
 * which initView registers with this.
 */
public class SupplyMessageActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_act_sup_msg_total;
    private ImageView iv_activity_supply_layout_gq_sx;
    private TextView tv_act_sup_msg_gy;
    private TextView tv_act_sup_msg_qg;
    private TextView tv_act_sup_msg_dl;
    private RelativeLayout my_supply_message_ll1;
    private LinearLayout my_supply_message_ll2;
    private LinearLayout my_supply_message_ll3;
    private PullToRefreshListView my_supply_message_lv1;
    private PullToRefreshListView my_supply_message_lv2;
    private PullToRefreshListView my_supply_message_lv3;
    /**
     * Backing lists for the supply, demand and agent tabs. Each adapter reads its list directly,
     * so every change must be followed by that adapter's notifyDataSetChanged before the ListView
     * next draws.
     */
    private List<SdInfoBean> rlist = new ArrayList<>();
    private List<SdInfoBean> rlist2 = new ArrayList<>();
    private List<SdInfoBean> rlist3 = new ArrayList<>();
    /**
     * Category filter sent as categoryCode by all three loaders and by getHY; the empty string
     * means no category. A popup row sets it, and the popup's clear button and a pull-down on the
     * first list reset it.
     */
    private String code = "";
    /**
     * One Intent reused for every row tap; setClass and putExtra with the same three keys
     * overwrite the previous tap's values before each start.
     */
    Intent intent = new Intent();
    /**
     * Next page to request per tab, starting at 1. Pull-up increments it before the request;
     * pull-down and filter changes set it back to 1.
     */
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;
    /**
     * Categories listed in the filter popup, filled by getHY and indexed by popup row position.
     */
    private List<CategoryBean> CList = new ArrayList<>();
    private MySMAdapter adapter;
    private MySMAdapter2 adapter2;
    private MySMAdapter3 adapter3;
    private MySXAdapter sxAdapter;
    /**
     * Visible tab: 1 supply, 2 demand, 3 agent. Starts at 1 and is changed only by the tab cases
     * in onClick.
     */
    private int type = 1;
    /**
     * Result count from the last accepted agent answer; set to 0 when the server refuses a page.
     */
    private int total3 = 0;
    /**
     * Total label inside the filter popup. It stays null until the popup is first opened and
     * afterwards points at the label of the most recently opened popup.
     */
    private TextView tv_shaixuan_gqd_dialog_total;
    /**
     * Set to 1 by a filter change and back to 0 by the next answer of any loader, whether accepted
     * or refused.
     */
    private int shaixuan = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_supply_message_layout);
        //设置标题
        getMyTitle().setText("供求信息");
        getSearchLay().setVisibility(View.VISIBLE);
        //初始化控件
        getmIvRight().setBackgroundResource(R.mipmap.add_message);
        // Must run before the loads below are answered, since their callbacks use the list views
        // and adapters created here.
        initView();
        //获取供应数据
        getData(page1);
        getData2(page2);
        getData3(page3);
        //获取行业信息
        getHY();

        // The search bar opens the publishing screen rather than running a search.
        getSearchLay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SupplyMessageActivity.this, PublishSupplyDemandActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the filter categories. On status 0, CList is replaced first and the popup adapter is
     * told afterwards, so a popup built later reads the loaded categories from CList. Any other
     * status shows the server's description, and exceptions in the handler are caught without a
     * message.
     */
    private void getHY() {
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.GetCategoryBycode + "?code=" + code, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    if (zh.getMsg().getStatus() == 0) {
                        CList.clear();
                        CList.addAll(zh.getData().getCategory());
                        sxAdapter.notifyDataSetChanged();
                    } else {
                        show(zh.getMsg().getDesc());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure only shows the message; CList keeps whatever it held.
                show(msg);
            }
        });
    }

    private void getData3(int page3) {
        // Always type 3 (agent). The URL reads the code and regionCode fields at the moment of the
        // call, not when the page was first loaded. The page size of 20 must match what the
        // pull-up paging expects.
        String Url = HttpURL.SdInfoList + "?page=" + page3 + "&limit=20&type=3&categoryCode=" + code + "&regionCode=" + PublicStaticData.regionCode;
        // The page3 parameter shadows the field, so the callback tests the page this request asked
        // for even if the field changes before the answer arrives.
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, Url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stopped before parsing, so the pull indicator ends whatever the status or parse
                // outcome.
                my_supply_message_lv3.onRefreshComplete();
                try {
                    String result = responseInfo.result;
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    // Status 0 is the only accepted answer; any other value takes the else branch,
                    // and its description is not shown here.
                    if (zh.getMsg().getStatus() == 0) {
                        total3 = zh.getData().getTotal();
                        // The three lists load at once: only the shown tab writes the labels.
                        // The popup's total view is null until the filter popup is first opened.
                        // It is kept after the popup is dismissed, so it can still be written
                        // here.
                        if (type == 3) {
                            if (tv_shaixuan_gqd_dialog_total != null){
                                tv_shaixuan_gqd_dialog_total.setText("共" + total3 + "个结果");
                            }
                            tv_act_sup_msg_total.setText("共" + total3 + "个结果");
                        }
                        // Page 1 replaces the rows and later pages append them: with 20 per page,
                        // page 2 adds rows 21 to 40. The clear happens only once an accepted
                        // answer arrives, so a failed refresh leaves the old rows on screen.
                        if (page3 == 1) {
                            rlist3.clear();
                        }
                        // An empty page appends nothing, so the row count stays as it was.
                        rlist3.addAll(zh.getData().getSdInfo());

                        adapter3.notifyDataSetChanged();
                        // The filter's answer has come: a later refused page keeps these rows.
                        shaixuan = 0;
                    } else {
                        // On a non-zero status the existing rows stay, unless a filter was just
                        // applied. In that case the list is emptied so no rows from the old
                        // category remain. The flag is reset here and on success, so a later failed
                        // page load does not wipe the list.
                        if (shaixuan == 1){
                            rlist3.clear();
                            adapter3.notifyDataSetChanged();
                            shaixuan = 0;
                        }
                        // The total falls to 0 on a refused answer even when the rows are kept, so
                        // the label and the list length can differ.
                        total3 = 0;
                        if (type == 3) {
                            if (tv_shaixuan_gqd_dialog_total != null){
                                tv_shaixuan_gqd_dialog_total.setText("共0个结果");
                            }
                            tv_act_sup_msg_total.setText("共0个结果");
                        }
                    }
                } catch (Exception e) {
                    // The exception text is shown as the message.
                    show(e.toString());
                    my_supply_message_lv3.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure leaves rows, total and the shaixuan flag as they were.
                my_supply_message_lv3.onRefreshComplete();
                show(msg);
            }
        });
    }

    private void getData2(int page2) {
        // Same request as getData3 but for type 2 (demand), filling rlist2 and total2.
        String Url = HttpURL.SdInfoList + "?page=" + page2 + "&limit=20&type=2&categoryCode=" + code + "&regionCode=" + PublicStaticData.regionCode;
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, Url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // As in the agent loader, the indicator stops before any parsing.
                my_supply_message_lv2.onRefreshComplete();
                try {
                    String result = responseInfo.result;
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    if (zh.getMsg().getStatus() == 0) {
                        // total2 is declared further down next to total1; it is written here
                        // before the page check so the labels below show the new count.
                        total2 = zh.getData().getTotal();
                        // The three lists load at once: only the shown tab writes the labels.
                        if (type == 2) {
                            if (tv_shaixuan_gqd_dialog_total != null){
                                tv_shaixuan_gqd_dialog_total.setText("共" + total2 + "个结果");
                            }
                            tv_act_sup_msg_total.setText("共" + total2 + "个结果");
                        }
                        // Page 1 replaces rlist2; other pages append, numbered on from the rows
                        // already held.
                        if (page2 == 1) {
                            rlist2.clear();
                        }
                        rlist2.addAll(zh.getData().getSdInfo());
                        adapter2.notifyDataSetChanged();
                        // The filter's answer has come: a later refused page keeps these rows.
                        shaixuan = 0;
                    } else {
                        // A refused demand page reports 0 whether or not the rows are kept.
                        total2 = 0;
                        if (shaixuan == 1){
                            rlist2.clear();
                            adapter2.notifyDataSetChanged();
                            shaixuan = 0;
                        }
                        if (type == 2) {
                            if (tv_shaixuan_gqd_dialog_total != null){
                                tv_shaixuan_gqd_dialog_total.setText("共0个结果");
                            }
                            tv_act_sup_msg_total.setText("共0个结果");
                        }
                    }
                } catch (Exception e) {
                    show(e.toString());
                    my_supply_message_lv2.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure shows the message first and then stops the indicator.
                show(msg);
                my_supply_message_lv2.onRefreshComplete();
            }
        });
    }

    private void getData(int page1) {
        // Same request as getData3 but for type 1 (supply), filling rlist, total1 and the first list.
        String Url = HttpURL.SdInfoList + "?page=" + page1 + "&limit=20&type=1&categoryCode=" + code + "&regionCode=" + PublicStaticData.regionCode;
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, Url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The supply loader follows the same order: stop the indicator, then parse.
                my_supply_message_lv1.onRefreshComplete();

                try {
                    String result = responseInfo.result;
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    if (zh.getMsg().getStatus() == 0) {
                        // Here rows are appended before total1 is read; the labels read total1
                        // only after both steps.
                        if (page1 == 1) {
                            rlist.clear();
                        }
                        rlist.addAll(zh.getData().getSdInfo());
                        total1 = zh.getData().getTotal();
                        // The three lists load at once: only the shown tab writes the labels.
                        if (type == 1) {
                            if (tv_shaixuan_gqd_dialog_total != null){
                                tv_shaixuan_gqd_dialog_total.setText("共" + total1 + "个结果");
                            }
                            tv_act_sup_msg_total.setText("共" + total1 + "个结果");
                        }
                        adapter.notifyDataSetChanged();
                        // The filter's answer has come: a later refused page keeps these rows.
                        shaixuan = 0;
                    } else {
                        // Same refused-answer rule as the other loaders: the total is reset, and
                        // the rows only if a filter was just applied.
                        total1 = 0;
                        if (shaixuan == 1){
                            rlist.clear();
                            adapter.notifyDataSetChanged();
                            shaixuan = 0;
                        }
                        if (type == 1) {
                            if (tv_shaixuan_gqd_dialog_total != null){
                                tv_shaixuan_gqd_dialog_total.setText("共0个结果");
                            }
                            tv_act_sup_msg_total.setText("共0个结果");
                        }
                    }
                } catch (Exception e) {
                    // On an exception the indicator stop is repeated before the message.
                    my_supply_message_lv1.onRefreshComplete();
                    show(e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                my_supply_message_lv1.onRefreshComplete();
                show(msg);
            }
        });
    }

    /**
     * Looks up the views, wires the tab labels and filter icon to onClick, sets each list's pull
     * listeners and adapter, and wires row taps. The adapters are created here, before any loader
     * answer calls notifyDataSetChanged on them.
     */
    private void initView() {
        tv_act_sup_msg_total = ((TextView) findViewById(R.id.tv_act_sup_msg_total));

        iv_activity_supply_layout_gq_sx = ((ImageView) findViewById(R.id.iv_activity_supply_layout_gq_sx));
        iv_activity_supply_layout_gq_sx.setOnClickListener(this);
        tv_act_sup_msg_gy = ((TextView) findViewById(R.id.tv_act_sup_msg_gy));
        tv_act_sup_msg_qg = ((TextView) findViewById(R.id.tv_act_sup_msg_qg));
        tv_act_sup_msg_dl = ((TextView) findViewById(R.id.tv_act_sup_msg_dl));
        tv_act_sup_msg_gy.setOnClickListener(this);
        tv_act_sup_msg_qg.setOnClickListener(this);
        tv_act_sup_msg_dl.setOnClickListener(this);
        my_supply_message_ll1 = (RelativeLayout) findViewById(R.id.my_supply_message_ll1);
        my_supply_message_ll2 = (LinearLayout) findViewById(R.id.my_supply_message_ll2);
        my_supply_message_ll3 = (LinearLayout) findViewById(R.id.my_supply_message_ll3);
        my_supply_message_lv1 = (PullToRefreshListView) findViewById(R.id.my_supply_message_lv1);
        my_supply_message_lv2 = (PullToRefreshListView) findViewById(R.id.my_supply_message_lv2);
        my_supply_message_lv3 = (PullToRefreshListView) findViewById(R.id.my_supply_message_lv3);

        // Pull-down on the supply list also clears the category filter, so page 1 comes back for
        // all categories; the other two lists keep the current code on pull-down.
        my_supply_message_lv1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                code = "";
                page1 = 1;
                getData(page1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the call, so after the first page the next pull-up asks for
                // page 2, then 3.
                page1++;
                getData(page1);
            }
        });
        my_supply_message_lv2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1 under the current code; the old rows stay until the answer
                // replaces them.
                page2 = 1;
                getData2(page2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page2++;
                getData2(page2);
            }
        });
        my_supply_message_lv3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The agent list's pull-down also keeps the current category code.
                page3 = 1;
                getData3(page3);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page3++;
                getData3(page3);
            }
        });
        // The adapter is attached once; later loads change rlist and notify it, not the ListView.
        adapter = new MySMAdapter();
        my_supply_message_lv1.setAdapter(adapter);
        // The item position counts one leading row before the data, so position - 1 indexes rlist:
        // a tap at position 1 opens rlist.get(0). The whole SdInfoBean is passed along with its id
        // and category name.
        my_supply_message_lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent.setClass(SupplyMessageActivity.this, SupplyMsgDetailsActivtiy.class);
                intent.putExtra("msgId", rlist.get(position - 1).getId());
                intent.putExtra("cName", rlist.get(position - 1).getCname());
                intent.putExtra("SdInfoBean",rlist.get(position - 1));

                startActivity(intent);

            }
        });
        // Demand list wiring, with the same position - 1 offset into rlist2.
        adapter2 = new MySMAdapter2();
        my_supply_message_lv2.setAdapter(adapter2);
        my_supply_message_lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent.setClass(SupplyMessageActivity.this, SupplyMsgDetailsActivtiy.class);
                intent.putExtra("msgId", rlist2.get(position - 1).getId());
                intent.putExtra("cName", rlist2.get(position - 1).getCname());
                intent.putExtra("SdInfoBean",rlist2.get(position - 1));
                startActivity(intent);

            }
        });
        // Agent list wiring, with the same position - 1 offset into rlist3.
        adapter3 = new MySMAdapter3();
        my_supply_message_lv3.setAdapter(adapter3);
        my_supply_message_lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent.setClass(SupplyMessageActivity.this, SupplyMsgDetailsActivtiy.class);
                intent.putExtra("msgId", rlist3.get(position - 1).getId());
                intent.putExtra("cName", rlist3.get(position - 1).getCname());
                intent.putExtra("SdInfoBean",rlist3.get(position- 1));

                startActivity(intent);

            }
        });
    }

    /**
     * Totals for the supply and demand lists, declared apart from total3; all three are 0 until
     * their first accepted answer.
     */
    private int total1;
    private int total2;

    @Override
    public void onClick(View v) {
        // Each tab case first copies that tab's stored total into both labels, so the count
        // changes at once without a request, then sets type, shows only that tab's container and
        // restyles the three labels.
        switch (v.getId()) {
            case R.id.tv_act_sup_msg_gy:
                if (tv_shaixuan_gqd_dialog_total != null){
                    tv_shaixuan_gqd_dialog_total.setText("共" + total1 + "个结果");
                }
                tv_act_sup_msg_total.setText("共" + total1 + "个结果");
                // type decides which list the filter popup reloads and whose answers write the
                // total labels.
                type = 1;
                my_supply_message_ll1.setVisibility(View.VISIBLE);
                my_supply_message_ll2.setVisibility(View.GONE);
                my_supply_message_ll3.setVisibility(View.GONE);
                tv_act_sup_msg_gy.setTextColor(Color.WHITE);
                tv_act_sup_msg_qg.setTextColor(Color.parseColor("#666666"));
                tv_act_sup_msg_dl.setTextColor(Color.parseColor("#666666"));
                tv_act_sup_msg_gy.setBackgroundResource(R.drawable.text_view_blue_gongying);
                tv_act_sup_msg_qg.setBackgroundResource(R.drawable.text_view_white_qiugou);
                tv_act_sup_msg_dl.setBackgroundResource(R.drawable.text_view_white_daili);
                break;
            // Demand tab: same steps with total2 and the second container.
            case R.id.tv_act_sup_msg_qg:
                if (tv_shaixuan_gqd_dialog_total != null){
                    tv_shaixuan_gqd_dialog_total.setText("共" + total2 + "个结果");
                }
                tv_act_sup_msg_total.setText("共" + total2 + "个结果");
                type = 2;
                my_supply_message_ll1.setVisibility(View.GONE);
                my_supply_message_ll2.setVisibility(View.VISIBLE);
                my_supply_message_ll3.setVisibility(View.GONE);
                tv_act_sup_msg_gy.setTextColor(Color.parseColor("#666666"));
                tv_act_sup_msg_qg.setTextColor(Color.WHITE);
                tv_act_sup_msg_dl.setTextColor(Color.parseColor("#666666"));
                tv_act_sup_msg_gy.setBackgroundResource(R.drawable.text_view_white_gongying);
                tv_act_sup_msg_qg.setBackgroundResource(R.drawable.text_view_blue_qiugou);
                tv_act_sup_msg_dl.setBackgroundResource(R.drawable.text_view_white_daili);
                break;
            // Agent tab: same steps with total3 and the third container.
            case R.id.tv_act_sup_msg_dl:
                if (tv_shaixuan_gqd_dialog_total != null){
                    tv_shaixuan_gqd_dialog_total.setText("共" + total3 + "个结果");
                }
                tv_act_sup_msg_total.setText("共" + total3 + "个结果");
                type = 3;
                my_supply_message_ll1.setVisibility(View.GONE);
                my_supply_message_ll2.setVisibility(View.GONE);
                my_supply_message_ll3.setVisibility(View.VISIBLE);
                tv_act_sup_msg_gy.setTextColor(Color.parseColor("#666666"));
                tv_act_sup_msg_qg.setTextColor(Color.parseColor("#666666"));
                tv_act_sup_msg_dl.setTextColor(Color.WHITE);
                tv_act_sup_msg_gy.setBackgroundResource(R.color.white);
                tv_act_sup_msg_qg.setBackgroundResource(R.color.white);
                tv_act_sup_msg_dl.setBackgroundResource(R.color.blue);

                tv_act_sup_msg_gy.setBackgroundResource(R.drawable.text_view_white_gongying);
                tv_act_sup_msg_qg.setBackgroundResource(R.drawable.text_view_white_qiugou);
                tv_act_sup_msg_dl.setBackgroundResource(R.drawable.text_view_blue_daili);
                break;
            case R.id.iv_activity_supply_layout_gq_sx:
                // A new popup and view tree is built on every tap of the filter icon, and the
                // popup label field is repointed at the new tree below.
                View inflate = getLayoutInflater().inflate(R.layout.shaixuan_gqd_dialog, null);
                // Width comes from the x480 dimension resource and height wraps the content. The
                // focus setting is made before showAsDropDown, so it applies to this showing.
                final PopupWindow popup = new PopupWindow(inflate, ((int) getResources().getDimension(R.dimen.x480)), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                popup.setContentView(inflate);
                popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popup.setFocusable(true);
                // Shown as a drop-down anchored under the filter icon.
                popup.showAsDropDown(iv_activity_supply_layout_gq_sx);
                ListView lv_shaixuan_category = ((ListView) inflate.findViewById(R.id.lv_shaixuan_gqd_category));
                ImageView iv_shaixuan_gqd_dialog_clear = ((ImageView) inflate.findViewById(R.id.iv_shaixuan_gqd_dialog_clear));
                tv_shaixuan_gqd_dialog_total = ((TextView) inflate.findViewById(R.id.tv_shaixuan_gqd_dialog_total));

                // The popup label starts with the visible tab's stored total; later loader answers
                // update it through the field.
                if (type == 1){
                    tv_shaixuan_gqd_dialog_total.setText("共" + total1 + "个结果");
                }else if (type == 2){
                    tv_shaixuan_gqd_dialog_total.setText("共" + total2 + "个结果");
                }else if (type == 3){
                    tv_shaixuan_gqd_dialog_total.setText("共" + total3 + "个结果");
                }

                ImageView iv_shaixuan_gqd_dialog_x = ((ImageView) inflate.findViewById(R.id.iv_shaixuan_gqd_dialog_x));
                iv_shaixuan_gqd_dialog_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
                iv_shaixuan_gqd_dialog_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the filter sets code to "" and reloads the visible tab from its
                        // first page.
                        code = "";

                        // Only the visible tab reloads; the other two keep rows fetched under the
                        // old code until they are refreshed.
                        shaixuan = 1;
                        if (type == 1){
                            // The assignment resets the field to 1 and passes that 1 to the loader
                            // in one step.
                            getData(page1 = 1);
                        }else if (type == 2){
                            getData2(page2 = 1);
                        }else if (type == 3){
                            getData3(page3 = 1);
                        }

                        // The popup closes right after the request is sent, not after it is
                        // answered.
                        popup.dismiss();
                    }
                });
                // A new adapter each time the popup opens, so its select starts at -1 and no row
                // is highlighted on open even when code is set.
                sxAdapter = new MySXAdapter();
                lv_shaixuan_category.setAdapter(sxAdapter);
                lv_shaixuan_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position indexes CList directly. Unlike clear, this handler does not
                        // dismiss the popup, and its total label updates when the answer arrives.
                        code = CList.get(position).getCode();

                        shaixuan = 1;
                        if (type == 1){
                            getData(page1 = 1);
                        }else if (type == 2){
                            shaixuan = 1;
                            getData2(page2 = 1);
                        }else if (type == 3){
                            shaixuan = 1;
                            getData3(page3 = 1);
                        }


                        // The highlight moves after the request is sent; the redraw marks only the
                        // chosen row.
                        sxAdapter.setSelect(position);
                        sxAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * Row adapter for the supply list, reading rlist by position. MySMAdapter2 and MySMAdapter3
     * follow the same steps with their own list and icon.
     */
    class MySMAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rlist.size();
        }

        @Override
        public Object getItem(int position) {
            return rlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The ListView reuses rows: child views are inflated and looked up only for a new row,
            // then kept in a holder stored as the tag. Inflating with a null parent ignores the
            // layout params of the item's root.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.my_supply_demand_item, null);
                holder.mTitle = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_title));
                holder.mIv = ((ImageView) convertView.findViewById(R.id.my_supply_demand_item_iv));
                holder.mType = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_type));
                holder.mText = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_text));
                holder.mTime = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_time));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //1 公   2 求   3 代理
            holder.mIv.setBackgroundResource(R.mipmap.message_gong);
            // Numbered from 1 and across pages: position 0 gives "1.", and the first row of page 2
            // gives "21.".
            holder.mTitle.setText((position + 1) + "." + rlist.get(position).getTitle());
            holder.mType.setText(rlist.get(position).getCname());
            holder.mText.setText(rlist.get(position).getContent());
            // created_at is divided by 1000 with integer division and passed as a decimal string,
            // so 86400123 becomes "86400"; the formatted result is shown in brackets with the
            // yyyy-MM-dd pattern.
            long createdAt = rlist.get(position).getCreated_at();

                long seconds = createdAt / 1000;
                String date = MyDateUtils.timeStampToData(String.valueOf(seconds), "yyyy-MM-dd");
                holder.mTime.setText("[" + date + "]");

            return convertView;
        }

        class ViewHolder {
            TextView mTitle;
            ImageView mIv;
            TextView mType;
            TextView mText;
            TextView mTime;
        }
    }

    /**
     * Demand list adapter over rlist2, using the message_qiu icon.
     */
    class MySMAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return rlist2.size();
        }

        @Override
        public Object getItem(int position) {
            return rlist2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.my_supply_demand_item, null);
                holder.mTitle = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_title));
                holder.mIv = ((ImageView) convertView.findViewById(R.id.my_supply_demand_item_iv));
                holder.mType = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_type));
                holder.mText = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_text));
                holder.mTime = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_time));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //1 公   2 求   3 代理
            holder.mIv.setBackgroundResource(R.mipmap.message_qiu);
            // Numbering and date handling match the supply adapter.
            holder.mTitle.setText((position + 1) + "." + rlist2.get(position).getTitle());
            holder.mType.setText(rlist2.get(position).getCname());
            holder.mText.setText(rlist2.get(position).getContent());
            String date;
            long createdAt = rlist2.get(position).getCreated_at();

                long seconds = createdAt / 1000;
                date = MyDateUtils.timeStampToData(String.valueOf(seconds), "yyyy-MM-dd");
                holder.mTime.setText("[" + date + "]");

            return convertView;
        }

        class ViewHolder {
            TextView mTitle;
            ImageView mIv;
            TextView mType;
            TextView mText;
            TextView mTime;
        }
    }

    /**
     * Agent list adapter over rlist3, using the message_dai icon.
     */
    class MySMAdapter3 extends BaseAdapter {

        @Override
        public int getCount() {
            return rlist3.size();
        }

        @Override
        public Object getItem(int position) {
            return rlist3.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.my_supply_demand_item, null);
                holder.mTitle = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_title));
                holder.mIv = ((ImageView) convertView.findViewById(R.id.my_supply_demand_item_iv));
                holder.mType = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_type));
                holder.mText = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_text));
                holder.mTime = ((TextView) convertView.findViewById(R.id.my_supply_demand_item_time));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //1 公   2 求   3 代理
            holder.mIv.setBackgroundResource(R.mipmap.message_dai);
            // Numbering and date handling match the supply adapter.
            holder.mTitle.setText((position + 1) + "." + rlist3.get(position).getTitle());
            holder.mType.setText(rlist3.get(position).getCname());
            holder.mText.setText(rlist3.get(position).getContent());
            String date;
            long createdAt = rlist3.get(position).getCreated_at();

                long seconds = createdAt / 1000;
                date = MyDateUtils.timeStampToData(String.valueOf(seconds), "yyyy-MM-dd");
                holder.mTime.setText("[" + date + "]");

            return convertView;
        }

        class ViewHolder {
            TextView mTitle;
            ImageView mIv;
            TextView mType;
            TextView mText;
            TextView mTime;
        }
    }

    /**
     * Category adapter for the filter popup; select holds the highlighted row, -1 meaning none,
     * and the popup's row click sets it.
     */
    class MySXAdapter extends BaseAdapter {
        private int select = -1;

        @Override
        public int getCount() {
            return CList.size();
        }

        @Override
        public Object getItem(int position) {
            return CList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelect(int position) {
            select = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.shaixuan_category_item, null);
                holder.tv_shaixuan_category_item = ((TextView) convertView.findViewById(R.id.tv_shaixuan_category_item));
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set color and background because rows are reused; setting only the
            // selected case would let a recycled row keep the highlight.
            if(position == select){
                holder.tv_shaixuan_category_item.setTextColor(Color.WHITE);
                holder.tv_shaixuan_category_item.setBackgroundResource(R.drawable.bg_stroke_blue);
            }else{
                holder.tv_shaixuan_category_item.setTextColor(getResources().getColor(R.color.color666));
                holder.tv_shaixuan_category_item.setBackgroundResource(R.drawable.bg_stroke_white);
            }
            // Shows the category name, while the popup's row click reads the code from the same
            // CList entry.
            holder.tv_shaixuan_category_item.setText(CList.get(position).getName());
            return convertView;
        }
        class ViewHolder {
            TextView tv_shaixuan_category_item;
        }
    }

}
