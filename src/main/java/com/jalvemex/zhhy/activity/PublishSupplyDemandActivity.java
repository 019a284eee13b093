/*
 * Runs a form screen for publishing a supply, purchase or agency post, then closes on success.
 * onCreate binds the views, prefills name and phone from the server and loads the top-level
 * categories into CList. Category picking takes two stages through one list dialog: a top-level
 * pick fetches that category's children and reopens the dialog, and a second pick fills hyCode and
 * the label. Region picking loads the province tree, from the shared cache or the server, into
 * three joined wheels whose confirm button sets xianCode. fabu validates the fields and posts them
 * together with type, hyCode, xianCode and the end date as a timestamp.
 */
package com.jalvemex.zhhy.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.jalvemex.zhhy.Bean.CategoryBean;
import com.jalvemex.zhhy.model.CityBean;
import com.jalvemex.zhhy.model.CountBean;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.model.GetProCityBean;
import com.jalvemex.zhhy.model.ProBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.datepicker.DatePicker;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.MyDateUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every clickable row and button shares this activity as its listener, and onClick dispatches by
 * view id.
 */
public class PublishSupplyDemandActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_act_pub_sup_dem_cancle;// 取消
	private TextView tv_act_pub_sup_dem_fabu;// 发布
	private LinearLayout ll_act_pub_sup_dem_choosehy;// 选择行业
	private ListView lv_act_pub_sup_demand_lv;
	private MyHYAdapter adapter;
	private ImageView iv_act_pub_sup_dem_gy;
	private LinearLayout ll_act_pub_sup_dem_qg;
	private LinearLayout ll_act_pub_sup_dem_dl;

	private ImageView iv_act_pub_sup_dem_qg;

	private ImageView iv_act_pub_sup_dem_dl;

	private TextView tv_act_pub_sup_dem_choosehy;
	private LinearLayout ll_act_pub_sup_dem_date;
	private LinearLayout ll_act_pub_sup_dem_gy;

	private EditText et_act_pub_sup_dem_title;// 标题
	private EditText et_act_pub_sup_dem_name;// 姓名
	private EditText et_act_pub_sup_dem_tel;// 手机号

	private TextView tv_act_pub_sup_dem_date;// 时间

	private LinearLayout ll_act_pub_sup_dem_pro;// 地区

	private TextView tv_act_pub_sup_dem_choosecity;// 选择的省市

    /**
     * Body text of the post; fabu requires it to be non-empty and sends it as content.
     */
    private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_publish_supply_demand);
		getMyTitle().setText(R.string.publish_supply_demand_title);

		initView();
		getData();
		getHY(num,"");// 第一次加载行业
	}

	private List<ProBean> proList = new ArrayList<ProBean>();

	private List<CityBean> cityList = new ArrayList<CityBean>();

	private List<CountBean> couList = new ArrayList<CountBean>();


	/**
	 * The category level currently offered by the picker dialog, replaced on each successful
	 * getHY; list positions in the dialog index into it.
	 */
	List<CategoryBean> CList = new ArrayList<CategoryBean>();

	List<CategoryBean> CList1 = new ArrayList<CategoryBean>();
	/**
	 * Titles and codes of the latest wheel selections, written by the wheel listeners; of these,
	 * fabu sends only xianCode, as regionCode.
	 */
	private String sheng = "";
	private String shi = "";
	private String xian = "";


	private String shengCode = "";
	private String shiCode = "";
	private String xianCode = "";

	/**
	 * Category code sent as categoryCode; a top-level pick sets it first, then the sub-category
	 * pick overwrites it, and it stays empty until something is picked.
	 */
	private String hyCode = "";

	/**
	 * Loads the child categories of code into CList, with an empty code for the top level as
	 * onCreate and showD use it; num 1 reopens the picker once the data arrives, and 0 only
	 * refreshes the adapter.
	 */
	private void getHY(final int num,String code) {
		String url = HttpURL.GetCategoryBycode+"?code="+code;
		GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String json = responseInfo.result;
							GetCodeBean2 zh = JSONObject
									.parseObject(json, GetCodeBean2.class);
							// Status 0 is the only success case; any other status shows the
							// server's description and leaves CList unchanged.
							if (zh.getMsg().getStatus() == 0) {
								CList.clear();
								CList.addAll(zh.getData().getCategory());
								adapter.notifyDataSetChanged();
								// The reopened dialog uses the current value of show, which showD
								// sets to 1 right after sending this request, so it opens in
								// sub-category mode.
								if (num == 1) {
									showD(show);
								}
							} else {
								show(zh.getMsg().getDesc());
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						show(msg);
					}
				});
	}

	/**
	 * Prefills name and phone from the server for the session in PublicStaticData.id. The user
	 * can still edit both before publishing.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sessionId", PublicStaticData.id);
		GetHttp.getHttp().send(HttpRequest.HttpMethod.POST,
				HttpURL.InsertSdInfoPage, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String json = responseInfo.result;
							GetCodeBean2 zh = JSONObject.parseObject(json,
									GetCodeBean2.class);
							// Only a zero status fills the fields; otherwise the server message is
							// shown and both fields keep whatever text they already have.
							if (zh.getMsg().getStatus() == 0) {
								et_act_pub_sup_dem_tel.setText(zh.getData()
										.getTelphone());
								et_act_pub_sup_dem_name.setText(zh.getData()
										.getUsername());
							} else {
								show(zh.getMsg().getDesc());
							}
						} catch (Exception e) {}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						show(msg);
					}
				});

	}

	/**
	 * Must run before getData's response arrives, because that callback writes into the name and
	 * phone fields bound here.
	 */
	private void initView() {
		tv_act_pub_sup_dem_fabu = (TextView) findViewById(R.id.tv_act_pub_sup_dem_fabu);
		tv_act_pub_sup_dem_fabu.setOnClickListener(this);

		tv_act_pub_sup_dem_cancle = (TextView) findViewById(R.id.tv_act_pub_sup_dem_cancle);
		tv_act_pub_sup_dem_cancle.setOnClickListener(this);

		tv_act_pub_sup_dem_choosecity = (TextView) findViewById(R.id.tv_act_pub_sup_dem_choosecity);

		tv_act_pub_sup_dem_choosehy = (TextView) findViewById(R.id.tv_act_pub_sup_dem_choosehy);

		ll_act_pub_sup_dem_choosehy = (LinearLayout) findViewById(R.id.ll_act_pub_sup_dem_choosehy);
		ll_act_pub_sup_dem_choosehy.setOnClickListener(this);

		tv_act_pub_sup_dem_date = (TextView) findViewById(R.id.tv_act_pub_sup_dem_date);

		ll_act_pub_sup_dem_date = (LinearLayout) findViewById(R.id.ll_act_pub_sup_dem_date);
		ll_act_pub_sup_dem_date.setOnClickListener(this);

		ll_act_pub_sup_dem_pro = (LinearLayout) findViewById(R.id.ll_act_pub_sup_dem_pro);
		ll_act_pub_sup_dem_pro.setOnClickListener(this);

		et_act_pub_sup_dem_title = (EditText) findViewById(R.id.et_act_pub_sup_dem_title);
		et_act_pub_sup_dem_name = (EditText) findViewById(R.id.et_act_pub_sup_dem_name);
		et_act_pub_sup_dem_tel = (EditText) findViewById(R.id.et_act_pub_sup_dem_tel);

        editText = (EditText) findViewById(R.id.editText);

		ll_act_pub_sup_dem_gy = (LinearLayout) findViewById(R.id.ll_act_pub_sup_dem_gy);
		iv_act_pub_sup_dem_gy = (ImageView) findViewById(R.id.iv_act_pub_sup_dem_gy);

		ll_act_pub_sup_dem_qg = (LinearLayout) findViewById(R.id.ll_act_pub_sup_dem_qg);
		iv_act_pub_sup_dem_qg = (ImageView) findViewById(R.id.iv_act_pub_sup_dem_qg);

		ll_act_pub_sup_dem_dl = (LinearLayout) findViewById(R.id.ll_act_pub_sup_dem_dl);
		iv_act_pub_sup_dem_dl = (ImageView) findViewById(R.id.iv_act_pub_sup_dem_dl);

		ll_act_pub_sup_dem_gy.setOnClickListener(this);
		ll_act_pub_sup_dem_qg.setOnClickListener(this);
		ll_act_pub_sup_dem_dl.setOnClickListener(this);
	}

	/**
	 * Post kind sent as type: 1 supply, 2 purchase, 3 agency, per the case comments in onClick.
	 */
	private int type = 1;
	/**
	 * Passed as 0 to the first getHY, so loading the top level at startup does not open the
	 * picker.
	 */
	private int num = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three kind rows act as one radio group: each case sets type and marks its own icon
		// chosen and the other two not chosen.
		case R.id.ll_act_pub_sup_dem_gy:// 供应
			type = 1;
			iv_act_pub_sup_dem_gy.setBackgroundResource(R.mipmap.yes_choose_iv);
			iv_act_pub_sup_dem_qg.setBackgroundResource(R.mipmap.no_choose_iv);
			iv_act_pub_sup_dem_dl.setBackgroundResource(R.mipmap.no_choose_iv);

			break;
		case R.id.ll_act_pub_sup_dem_qg:// 求购
			type = 2;
			iv_act_pub_sup_dem_gy.setBackgroundResource(R.mipmap.no_choose_iv);
			iv_act_pub_sup_dem_qg.setBackgroundResource(R.mipmap.yes_choose_iv);
			iv_act_pub_sup_dem_dl.setBackgroundResource(R.mipmap.no_choose_iv);
			break;
		case R.id.ll_act_pub_sup_dem_dl:// 代理
			type = 3;
			iv_act_pub_sup_dem_gy.setBackgroundResource(R.mipmap.no_choose_iv);
			iv_act_pub_sup_dem_qg.setBackgroundResource(R.mipmap.no_choose_iv);
			iv_act_pub_sup_dem_dl.setBackgroundResource(R.mipmap.yes_choose_iv);
			break;
		case R.id.ll_act_pub_sup_dem_pro: // 地区
			getPro();
			break;
		case R.id.ll_act_pub_sup_dem_choosehy:// 行业
			showD(show);
			break;
		// Today's date, formatted yyyy-MM-dd, is handed to the picker as its starting value, and
		// the picker writes the chosen date into tv_act_pub_sup_dem_date.
		case R.id.ll_act_pub_sup_dem_date:// 时间
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
			DatePicker dataPicker = new DatePicker(this);
			dataPicker.selectDateDialog(tv_act_pub_sup_dem_date, str);
			break;
		case R.id.tv_act_pub_sup_dem_cancle:// 取消
			finish();
			break;

		case R.id.tv_act_pub_sup_dem_fabu:// 发布
			fabu();
			break;

		default:
			break;
		}
	}

	/**
	 * 发布供需信息
	 */
	private void fabu() {
		String title = et_act_pub_sup_dem_title.getText().toString();
		String username = et_act_pub_sup_dem_name.getText().toString();
		String tel = et_act_pub_sup_dem_tel.getText().toString();

        String edit = editText.getText().toString();

		// The phone format is checked first, so a malformed number is reported before any missing
		// field.
		boolean flag = SystemUtils.isMobileNO(tel);
		if (!flag) {
			show("手机号格式有误");
		} else if (title.equals("") || username.equals("") || tel.equals("") ||edit.equals("")) {
			show("请完善信息");
		}else {
			String tv_date = tv_act_pub_sup_dem_date.getText().toString();
			// The label still holding its prompt text means no date was picked, so the request is
			// not sent.
			if (tv_date.equals("请选择结束时间")) {
				show("请选择结束时间");
			}else {
				// Parsed with the same yyyy-MM-dd pattern used for the picker's starting value,
				// and sent as a string of that number.
				long dates = MyDateUtils.dateToTimeStamp(tv_date,
						"yyyy-MM-dd");
				RequestParams params = new RequestParams();
				params.addBodyParameter("sessionId", PublicStaticData.id);
				params.addBodyParameter("type", type + "");
				params.addBodyParameter("title", title);
				params.addBodyParameter("username", username);
				params.addBodyParameter("telphone", tel);
				params.addBodyParameter("regionCode", xianCode);
				params.addBodyParameter("categoryCode", hyCode);
				params.addBodyParameter("date", dates + "");
				params.addBodyParameter("content", edit);
				
				GetHttp.getHttp().send(HttpRequest.HttpMethod.POST,
						HttpURL.InsertSdInfo, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result;
								try {
								GetCodeBean2 zh = JSONObject.parseObject(json, GetCodeBean2.class);
								// A zero status closes the screen; the server's description is
								// shown in both outcomes, and a parse failure shows the exception
								// text.
								if (zh.getMsg().getStatus() == 0) {
									finish();
								}
								show(zh.getMsg().getDesc());
								} catch (Exception e) {
									show(""+e);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								show(msg);
							}
						});
			}

		}
	}

	/**
	 * Mode of the next category dialog: 0 lists top-level categories, 1 lists the sub-categories
	 * of the last top-level pick.
	 */
	private int show = 0;
	/**
	 * 弹出选择行业框
	 */
	private void showD(final int s) {

		// Each call builds a new dialog and a new adapter over CList and stores that adapter in
		// the field, so the notifyDataSetChanged in getHY refreshes the most recent list.
		final Dialog listDialog = new Dialog(this, R.style.customDialog);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.listview_layout, null);
		lv_act_pub_sup_demand_lv = (ListView) contentView
				.findViewById(R.id.lv_listview_layout);
		listDialog.setContentView(contentView);
		adapter = new MyHYAdapter();
		lv_act_pub_sup_demand_lv.setAdapter(adapter);
		lv_act_pub_sup_demand_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Stage 0 keeps the top-level code and fetches its children with num 1, so
						// the dialog comes back in stage 1; stage 1 takes the name and code, then
						// reloads the top level with num 0, so the next opening starts from the
						// top again.
						if (s == 0) {
							hyCode = CList.get(position).getCode();
							getHY(1,hyCode);
							show = 1;
						}else {
							tv_act_pub_sup_dem_choosehy
									.setText(CList.get(position).getName());
							hyCode = CList.get(position).getCode();
							getHY(0,"");// 重新加载一级行业
							show = 0;
						}
						listDialog.dismiss();
					}
				});
		listDialog.getWindow().setGravity(Gravity.CENTER);
		listDialog.show();

	}

	private Dialog dialog;
	private View inflate;
	private WheelView mainWheelView;
	private WheelView subWheelView;
	private WheelView childWheelView;

	/*
	 * 地区选择框
	 */
	private void dialogShow() {
		dialog = new Dialog(this, R.style.action_sheet_dialog_style);
		inflate = LayoutInflater.from(this).inflate(R.layout.wheelview, null);
		dialog.setContentView(inflate);
		// initWheel1 reads proList, so getPro must fill it before this method runs, which both of
		// its branches do.
		initWheel1(inflate);
		initWheel2(inflate);
		initWheel3(inflate);
		TextView cancle = (TextView) inflate
				.findViewById(R.id.tv_wheelview_cancle);
		TextView sure = (TextView) inflate
				.findViewById(R.id.tv_wheelview_sure);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By position: a wheel left on the entry it opened on has not called its listener.
				ProBean pro = proList.get(mainWheelView.getSelection());
				CityBean city = pro.getChildren().get(subWheelView.getSelection());
				CountBean county = city.getChildren().get(childWheelView.getSelection());
				xianCode = county.getCode();
				tv_act_pub_sup_dem_choosecity.setText(pro.getTitle() + city.getTitle() + county.getTitle());
				dialog.dismiss();
			}
		});

		// Shown as a bottom sheet; with gravity BOTTOM, lp.y moves the window 20 pixels up from
		// the screen's bottom edge.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = 20;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	private List<String> proString = new ArrayList<String>();

	private List<String> cityString = new ArrayList<String>();

	private List<String> countString = new ArrayList<String>();

	/**
	 * First flattens every city and every county of every province into cityList and couList, so
	 * until the main wheel's listener fires, sub-wheel positions index this flat list, not one
	 * province's cities.
	 */
	private void initWheel1(View inflate) {
		cityList = new ArrayList<CityBean>();
		for (int i = 0; i < proList.size(); i++) {
			cityList.addAll(proList.get(i).getChildren());
		}
		couList = new ArrayList<CountBean>();
		for (int i = 0; i < cityList.size(); i++) {
			couList.addAll(cityList.get(i).getChildren());
		}
		countString = new ArrayList<String>();
		for (int i = 0; i < couList.size(); i++) {
			countString.add(couList.get(i).getTitle());
		}
		proString = new ArrayList<String>();
		for (int i = 0; i < proList.size(); i++) {
			proString.add(proList.get(i).getTitle());
		}
		mainWheelView = (WheelView) inflate
				.findViewById(R.id.main_wheelview);
		mainWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		mainWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
		mainWheelView.setWheelData(proString); // 数据集合
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextSize = 18;
		style.textSize = 16;
		style.backgroundColor = getResources().getColor(R.color.wheelview_back);
		style.textColor = getResources().getColor(R.color.calendar_black_shallow);
		style.selectedTextColor = getResources().getColor(R.color.e70);
		mainWheelView.setStyle(style);
		subWheelView = (WheelView) inflate.findViewById(R.id.sub_wheelview);
		subWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		subWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
		// The sub wheel starts with the city titles of the province under the main wheel's current
		// selection, looked up by province title.
		subWheelView.setWheelData(createSubDatas().get(proString.get(mainWheelView.getSelection()))); // 更新子列表数据
		subWheelView.setStyle(style);
		// After joining, the main wheel swaps the sub wheel's data from this map, keyed by
		// province title, whenever its selection changes.
		mainWheelView.join(subWheelView); // mainWheelView关联subWheelView
		mainWheelView.joinDatas(createSubDatas()); // mainWheelView关联的子数据集合

		childWheelView = (WheelView) inflate.findViewById(R.id.child_wheelview);
		childWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		childWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
		// The county wheel starts with the counties of the city at the sub wheel's current
		// position, looked up by city title in a map built from the flat cityList.
		childWheelView.setWheelData(createChildDatas().get(
				createSubDatas().get(proString.get(mainWheelView.getSelection())).get(subWheelView.getSelection()))); // 初始化子子列表数据
		childWheelView.setStyle(style);
		subWheelView.join(childWheelView);
		subWheelView.joinDatas(createChildDatas()); // 子joinChild
		// Narrows cityList to the chosen province's cities, so that sub-wheel positions index the
		// same list the sub wheel shows.
		mainWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int position, String s) {
				sheng = s.toString();
				shengCode = proList.get(position).getCode();
				cityList.clear();
				cityList.addAll(proList.get(position).getChildren());
			}
		});
		// Likewise narrows couList to the chosen city's counties, so county-wheel positions match
		// couList.
		subWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int position, String s) {
				shi = s.toString();
				shiCode = cityList.get(position).getCode();
				couList.clear();
				couList.addAll(cityList.get(position).getChildren());
			}
		});
		childWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int position, String s) {
				xian = s.toString();
				// xianCode is what gets sent as regionCode; 确定 sets it again from the wheels'
				// positions.
				xianCode = couList.get(position).getCode();
			}
		});
	}

	private void initWheel2(View inflate) {
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

		style.selectedTextColor = Color.parseColor("#0288ce");
		style.textColor = Color.GRAY;
		style.selectedTextSize = 20;
	}

	private void initWheel3(View inflate) {
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

		style.backgroundColor = Color.YELLOW;
		style.textColor = Color.DKGRAY;
		style.selectedTextColor = Color.GREEN;
	}

	/**
	 * Maps each province title to its city titles in order; for provinces A with cities X, Y and B
	 * with city Z the result is {A: [X, Y], B: [Z]}. Titles are keys, so two provinces with the
	 * same title keep only the later list.
	 */
	private HashMap<String, List<String>> createSubDatas() {
		HashMap<String, List<String>> map = new HashMap<String, List<String>>();

		for (int i = 0; i < proString.size(); i++) {
			// Reassigned for each province, so the field ends up holding the last province's list,
			// while each map entry keeps its own list.
			cityString = new ArrayList<String>();
			for (int j = 0; j < proList.get(i).getChildren().size(); j++) {
				cityString.add(proList.get(i).getChildren().get(j).getTitle());
			}
			map.put(proList.get(i).getTitle(), cityString);
		}
		return map;
	}

	/**
	 * Same mapping from city title to county titles, built from cityList as it stands at call
	 * time, which is the flat all-province list when initWheel1 calls it; cities sharing a title
	 * keep only the later one's counties.
	 */
	private HashMap<String, List<String>> createChildDatas() {
		HashMap<String, List<String>> map = new HashMap<String, List<String>>();
		for (int i = 0; i < cityList.size(); i++) {
			countString = new ArrayList<String>();
			for (int j = 0; j < cityList.get(i).getChildren().size(); j++) {
				countString.add(cityList.get(i).getChildren().get(j).getTitle());
			}
			map.put(cityList.get(i).getTitle(), countString);
		}
		return map;
	}

	/**
	 * 联网获取
	 */
	private void getPro() {
		// 判断地区是否存储，如果未存储就联网获取
		if (PublicStaticData.proList.size() != 0) {
			// Reuses the cached province tree and opens the wheels immediately, with no network
			// call.
			proList.clear();
			proList.addAll(PublicStaticData.proList);
			dialogShow();
		} else {
			GetHttp.getHttp().send(HttpRequest.HttpMethod.GET,
					HttpURL.JAVA_GET_ALL_CITY, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							try {
								GetProCityBean zh = JSONObject.parseObject(
										json, GetProCityBean.class);
								if (zh.getMsg().getStatus() == 0) {
									proList.clear();
									proList.addAll(zh.getData().getRegion());
									// 存储数据. A copy: picking again clears proList, which must not empty the cache.
									PublicStaticData.proList = new ArrayList<ProBean>(proList);

									dialogShow();
								} else {
									show(zh.getMsg().getDesc());
								}
							} catch (Exception e) {
								// Any exception while parsing or building the wheels ends here
								// with one generic message, and the dialog is not shown.
								show("数据解析失败，请稍候重试");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							show(msg);
						}
					});
		}
	}

	/**
	 * Reads CList live on each call, so mutating CList and then calling notifyDataSetChanged is
	 * enough to change what the dialog lists.
	 */
	class MyHYAdapter extends BaseAdapter {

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

			// The row position serves as the id; nothing in the click handler reads it.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHoler holer;
			// A recycled row keeps its holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holer = new MyViewHoler();
				convertView = getLayoutInflater().inflate(
						R.layout.activity_main_lv, null);
				holer.tv_activity_main_sheng = (TextView) convertView.findViewById(R.id.tv_activity_main_sheng);
				convertView.setTag(holer);
			} else {
				holer = (MyViewHoler) convertView.getTag();
			}
			holer.tv_activity_main_sheng.setText(CList.get(position).getName());

			return convertView;
		}

		class MyViewHoler {// 为了优化
			TextView tv_activity_main_sheng;
		}
	}
}
