/*
 * Shows a form where a merchant's name, phone, address, three-level region and two-level industry
 * category are entered and posted to the server. When launched with TYPE 1, it first fetches the
 * saved info, fills the form and uses the reply's status to allow or block editing through isEdit.
 * Tapping a region row loads the region tree, from a shared static cache if it is filled and
 * otherwise over HTTP, into a three-wheel dialog. Tapping the industry or category row fetches
 * that level and shows a one-wheel dialog. The dialogs' confirm buttons write the chosen names
 * into the form and the chosen codes into the id fields, which the confirm row validates before
 * submit sends only the county and category codes.
 */
package com.jalvemex.zhhy.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.CityBean;
import com.jalvemex.zhhy.model.CountBean;
import com.jalvemex.zhhy.model.EditInfoBean;
import com.jalvemex.zhhy.model.GetProCityBean;
import com.jalvemex.zhhy.model.HangYeBean;
import com.jalvemex.zhhy.model.ProBean;
import com.jalvemex.zhhy.model.UserAllInfoBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.activity_edit_info_finish_iv)
    ImageView activityEditInfoFinishIv;
    @Bind(R.id.activity_edit_info_address_tv1)
    TextView activityEditInfoAddressTv1;
    @Bind(R.id.activity_edit_info_address_tv2)
    TextView activityEditInfoAddressTv2;
    @Bind(R.id.activity_edit_info_address_tv3)
    TextView activityEditInfoAddressTv3;
    @Bind(R.id.activity_edit_info_address_lay1)
    LinearLayout activityEditInfoAddressLay1;
    @Bind(R.id.activity_edit_info_address_lay2)
    LinearLayout activityEditInfoAddressLay2;
    @Bind(R.id.activity_edit_info_address_lay3)
    LinearLayout activityEditInfoAddressLay3;
    @Bind(R.id.activity_edit_info_hang_tv)
    TextView activityEditInfoHangTv;
    @Bind(R.id.activity_edit_info_hang_lay)
    LinearLayout activityEditInfoHangLay;
    @Bind(R.id.activity_edit_info_lei_tv)
    TextView activityEditInfoLeiTv;
    @Bind(R.id.activity_edit_info_lei_lay)
    LinearLayout activityEditInfoLeiLay;
    @Bind(R.id.activity_edit_info_name_edit)
    EditText activityEditInfoNameEdit;
    @Bind(R.id.activity_edit_info_phone_edit)
    EditText activityEditInfoPhoneEdit;
    @Bind(R.id.activity_edit_info_address_edit)
    EditText activityEditInfoAddressEdit;
    @Bind(R.id.activity_edit_info_sure_tv)
    TextView activityEditInfoSureTv;
    @Bind(R.id.activity_edit_info_title_tv)
    TextView activityEditInfoTitleTv;

    /**
     * Launch mode read from the TYPE extra; it is -1 when the extra is absent.
     */
    private int type;
    /**
     * Supplies the session token added to the info and submit requests.
     */
    private SharedPreferences mSP;

    /**
     * Province tree from the server: each province's children are cities, and each city's children
     * are counties.
     */
    private List<ProBean> proList = new ArrayList<>();
    /**
     * Cities behind the middle wheel. initWheel1 rebuilds this list, and the province listener
     * narrows it, so its contents depend on what the wheels last did.
     */
    private List<CityBean> cityList = new ArrayList<>();
    private List<CountBean> couList = new ArrayList<>();

    /**
     * Top-level industries from getHang(0); leiList holds the categories from getHang(1) under the
     * chosen industry.
     */
    private List<HangYeBean.DataBean.CategoryBean> hangList = new ArrayList<>();
    private List<HangYeBean.DataBean.CategoryBean> leiList = new ArrayList<>();
    /**
     * Gates every tap on the region, industry, category and confirm rows. It starts true, so a
     * form opened without loading saved info is editable.
     */
    private boolean isEdit = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_edit_info);
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE);
        // Binding must come before initView, which sets listeners on the bound fields and would
        // find them null otherwise.
        ButterKnife.bind(EditInfoActivity.this);
        initView();
    }

    //数据源

    private String shengId;
    /**
     * Together with shengId above, the codes of the chosen province, city and county. They stay
     * null until setData or the region dialog sets them, and each is checked with
     * TextUtils.isEmpty before submitting.
     */
    private String shiId;
    private String xianId;
    /**
     * Codes of the chosen industry and category. The category code is reset to an empty string
     * whenever a new industry is confirmed.
     */
    private String hangNameId;
    private String leiNameId;
    /**
     * Loads the merchant's saved info using the session token and type 1, then uses the reply's
     * status to decide whether the form may be edited. A progress dialog stays up until
     * onFinished.
     */
    private void initData() {
        SystemUtils.showPD(EditInfoActivity.this);
        RequestParams params = new RequestParams(HttpURL.JAVA_GET_USER_INFO);
        params.addBodyParameter("sessionId", mSP.getString(ACCESS_TOKEN, ""));
        params.addBodyParameter("type", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("个人信息", result);
                try {
                    UserAllInfoBean userInfo = JSON.parseObject(result, UserAllInfoBean.class);
                    showToast(userInfo.getMsg().getDesc());
                    // Status 6 or a missing data block skips filling, and the form keeps whatever
                    // it already shows.
                    if (userInfo.getMsg().getStatus() != 6&&userInfo.getData()!=null) {
                        setData(userInfo.getData());
                    }
                    // Statuses 0, 3, 5 and 6 make the text fields focusable and set isEdit, so the
                    // row taps work; any other status turns both off. The three requestFocus calls
                    // run in turn, so focus ends on the phone field.
                    if (userInfo.getMsg().getStatus() == 0 || userInfo.getMsg().getStatus() == 3
                            || userInfo.getMsg().getStatus() == 5 || userInfo.getMsg().getStatus() == 6) {
                        isEdit = true;
                        activityEditInfoAddressEdit.setFocusableInTouchMode(true);
                        activityEditInfoAddressEdit.setFocusable(true);
                        activityEditInfoAddressEdit.requestFocus();

                        activityEditInfoNameEdit.setFocusableInTouchMode(true);
                        activityEditInfoNameEdit.setFocusable(true);
                        activityEditInfoNameEdit.requestFocus();

                        activityEditInfoPhoneEdit.setFocusableInTouchMode(true);
                        activityEditInfoPhoneEdit.setFocusable(true);
                        activityEditInfoPhoneEdit.requestFocus();
                    } else {
                        //不允许编辑
                        isEdit = false;

                        activityEditInfoAddressEdit.setFocusable(false);
                        activityEditInfoAddressEdit.setFocusableInTouchMode(false);

                        activityEditInfoNameEdit.setFocusable(false);
                        activityEditInfoNameEdit.setFocusableInTouchMode(false);

                        activityEditInfoPhoneEdit.setFocusable(false);
                        activityEditInfoPhoneEdit.setFocusableInTouchMode(false);
                    }

                    // Status 2 opens the login screen and closes this one; that status has already
                    // gone through the non-editable branch above.
                    if (userInfo.getMsg().getStatus() == 2) {
                        startActivityWithFinish(LoginActivity.class);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("请求数据失败，请检查网络连接");
                // A failed request leaves the form editable, the same as the editable statuses.
                isEdit = true;
                activityEditInfoAddressEdit.setFocusableInTouchMode(true);
                activityEditInfoAddressEdit.setFocusable(true);
                activityEditInfoAddressEdit.requestFocus();

                activityEditInfoNameEdit.setFocusableInTouchMode(true);
                activityEditInfoNameEdit.setFocusable(true);
                activityEditInfoNameEdit.requestFocus();

                activityEditInfoPhoneEdit.setFocusableInTouchMode(true);
                activityEditInfoPhoneEdit.setFocusable(true);
                activityEditInfoPhoneEdit.requestFocus();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    /**
     * Copies the three text fields straight in. The region and category names and codes are copied
     * only when their lists are long enough; with a shorter list, those rows and codes keep their
     * previous values.
     */
    private void setData(UserAllInfoBean.DataBean data) {
        activityEditInfoAddressEdit.setText(data.getAddress());
        activityEditInfoPhoneEdit.setText(data.getTelphone());
        activityEditInfoNameEdit.setText(data.getMerchantName());

        // Filled when the list has the three levels. Entries 0, 1 and 2 are the sheng, shi and
        // xian levels.
        if(data.getRegionList().size()>2){
            activityEditInfoAddressTv1.setText(data.getRegionList().get(0).getName());
            activityEditInfoAddressTv2.setText(data.getRegionList().get(1).getName());
            activityEditInfoAddressTv3.setText(data.getRegionList().get(2).getName());

            shengId = data.getRegionList().get(0).getCode();
            shiId = data.getRegionList().get(1).getCode();
            xianId = data.getRegionList().get(2).getCode();
        }
        // The category list needs at least two entries: index 0 is the industry and index 1 the
        // category, matching hangNameId and leiNameId.
        if (data.getCategoryList().size() > 1) {
            activityEditInfoHangTv.setText(data.getCategoryList().get(0).getName());
            activityEditInfoLeiTv.setText(data.getCategoryList().get(1).getName());
            hangNameId = data.getCategoryList().get(0).getCode();
            leiNameId = data.getCategoryList().get(1).getCode();
        }
    }

    /**
     * Wheel positions last chosen in the industry and category dialogs; initWheelHang resets the
     * one for the wheel it builds to 0.
     */
    private int hangPosition;
    private int leiPosition;
    /**
     * Type 0 fetches the top-level industries with no code; type 1 sends the chosen industry's
     * code and fetches its categories. A reply with status 0 replaces the matching list and opens
     * the wheel dialog; any other status shows the server's description.
     */
    private void getHang(final int type) {
        RequestParams params = new RequestParams(HttpURL.JAVA_GET_ALL_HANG_YE);
        if (type == 1) {
            params.addBodyParameter("code", hangNameId);
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("行业", result);
                try {
                    HangYeBean hangYeInfo = JSON.parseObject(result, HangYeBean.class);
                    if (hangYeInfo.getMsg().getStatus() == 0) {
                        if (type == 0) {
                            hangList.clear();
                            hangList.addAll(hangYeInfo.getData().getCategory());
                        } else {
                            leiList.clear();
                            leiList.addAll(hangYeInfo.getData().getCategory());
                        }
                        dialogHangShow(type);
                    } else {
                        showToast(hangYeInfo.getMsg().getDesc() + "");
                    }
                } catch (Exception e) {
                    LogUtils.e("错误", e.toString());
                    showToast("数据解析失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("获取数据失败，请检查网络连接");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    private void initView() {
        // Only TYPE 1 loads the saved info. TYPE 3 gets its own title, and any other value,
        // including the -1 default, shows the same title as 1 but with an empty form.
        type = getIntent().getIntExtra("TYPE", -1);
        //绑定监听
        activityEditInfoFinishIv.setOnClickListener(this);
        // The close icon and all six rows share onClick, which tells them apart by view id.
        activityEditInfoAddressLay1.setOnClickListener(this);
        activityEditInfoAddressLay2.setOnClickListener(this);
        activityEditInfoAddressLay3.setOnClickListener(this);
        activityEditInfoHangLay.setOnClickListener(this);
        activityEditInfoLeiLay.setOnClickListener(this);
        activityEditInfoSureTv.setOnClickListener(this);

        //布局和数据
        if (type==1) {
            //修改
            initData();
            activityEditInfoTitleTv.setText("修改信息");
        } else if (type == 3) {
            //完善
            activityEditInfoTitleTv.setText("完善信息");
        }else {
            activityEditInfoTitleTv.setText("修改信息");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_info_finish_iv:
                finish();
                break;
            // All three region rows open the same three-wheel dialog, which sets every level at
            // once.
            case R.id.activity_edit_info_address_lay3:
            case R.id.activity_edit_info_address_lay2:
            case R.id.activity_edit_info_address_lay1:
                if (isEdit) {
                    getPro();
                }
                break;
            case R.id.activity_edit_info_hang_lay:
                if (isEdit) {
                    getHang(0);
                }
                break;
            case R.id.activity_edit_info_lei_lay:
                if (isEdit) {
                    // Categories are fetched under the chosen industry's code, so an industry must
                    // be confirmed or loaded first.
                    if (TextUtils.isEmpty(hangNameId)) {
                        showToast("请先选择行业");
                    } else {
                        getHang(1);
                    }
                }
                break;
            case R.id.activity_edit_info_sure_tv:
                if (isEdit) {
                    // Only plain spaces are removed before checking; any other whitespace stays in
                    // and is judged by the patterns.
                    String shopName = activityEditInfoNameEdit.getText().toString().replace(" ", "");
                    String shopPhone = activityEditInfoPhoneEdit.getText().toString().replace(" ", "");
                    String shopAddress = activityEditInfoAddressEdit.getText().toString().replace(" ", "");
                    // Checks run in a fixed order: region, industry, category, name, phone,
                    // address. The first failure shows its message and stops, so each tap shows at
                    // most one message.
                    if (!TextUtils.isEmpty(shengId)&&!TextUtils.isEmpty(shiId)&&!TextUtils.isEmpty(xianId)) {
                        if (TextUtils.isEmpty(hangNameId)) {
                            showToast("请选择行业");
                            return;
                        }
                        if (TextUtils.isEmpty(leiNameId)) {
                            showToast("请选择类别");
                            return;
                        }
                        if (TextUtils.isEmpty(shopName)||!isShopName(shopName)) {
                            showToast("请输入正确的商家名称");
                            return;
                        }
                        if (TextUtils.isEmpty(shopPhone)||!isCall(shopPhone)) {
                            showToast("请输入正确的联系电话");
                            return;
                        }
                        if (TextUtils.isEmpty(shopAddress)||!isShopAddress(shopAddress)) {
                            showToast("请输入正确地址");
                            return;
                        }
                        // Only the county and category codes are sent; the province, city and
                        // industry codes serve the checks above and the form.
                        submit(shopName, shopPhone, shopAddress,xianId,leiNameId);
                    } else {
                        showToast("请选择所在地区");
                    }
                }
                break;
        }
    }

    //提交
    private void submit(String shopName, String shopPhone, String shopAddress, String xianId, String leiNameId) {
        // Posts the form with the session token. The progress dialog shown here is closed in
        // onSuccess and again in onFinished.
        SystemUtils.showPD(EditInfoActivity.this);
        RequestParams params = new RequestParams(HttpURL.JAVA_GET_EDIT_MERCHANT);
        params.addBodyParameter("regionCode", xianId);
        params.addBodyParameter("sessionId", mSP.getString(ACCESS_TOKEN, ""));
        params.addBodyParameter("categoryCode", leiNameId);
        params.addBodyParameter("merchantName", shopName);
        params.addBodyParameter("telphone", shopPhone);
        params.addBodyParameter("address", shopAddress);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SystemUtils.dismissPD();
                LogUtils.e("个人信息", result);
                try {
                    EditInfoBean editInfo = JSON.parseObject(result, EditInfoBean.class);
                    // Status 0 closes the screen, and status 2 opens login and closes this one.
                    // Any other status shows the server's description; the + "" turns a null
                    // description into the text "null".
                    if (editInfo.getMsg().getStatus() == 0) {
                        finish();
                    } else {
                        if(editInfo.getMsg().getStatus()==2){
                            startActivityWithFinish(LoginActivity.class);
                        }else{
                            showToast(editInfo.getMsg().getDesc() + "");
                        }
                    }
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("操作失败，请检查网络连接");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    /**
     * Builds a bottom sheet with one wheel for industries (type 0) or categories (type 1). The
     * dialog and inflate fields are shared with the region dialog, so whichever dialog opened last
     * owns them.
     */
    private void dialogHangShow(final int type) {
        dialog = new Dialog(EditInfoActivity.this, R.style.action_sheet_dialog_style);
        inflate = LayoutInflater.from(EditInfoActivity.this).inflate(R.layout.hang_ye_wheelview, null);
        dialog.setContentView(inflate);
        initWheelHang(inflate, type);
        TextView cancle = (TextView) inflate.findViewById(R.id.hang_ye_wheelview_cancle);
        TextView sure = (TextView) inflate.findViewById(R.id.hang_ye_wheelview_sure);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming an industry also clears the category text and code, since the old
                // category may not belong to the new industry; the confirm row then asks for a
                // category again.
                if (type == 0) {
                    activityEditInfoHangTv.setText(hangList.get(hangPosition).getName());
                    hangNameId = hangList.get(hangPosition).getCode();
                    //清空类别数据
                    activityEditInfoLeiTv.setText("请选择类别");
                    leiNameId="";
                } else {
                    activityEditInfoLeiTv.setText(leiList.get(leiPosition).getName());
                    leiNameId = leiList.get(leiPosition).getCode();
                }
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y lifts the sheet 20 pixels off the bottom edge, and the width is
        // set to the display width.
        lp.y = 20;
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Names shown on the industry and category wheels, rebuilt from hangList or leiList each time
     * a wheel is built.
     */
    private List<String> hangString = new ArrayList<>();
    private List<String> leiString = new ArrayList<>();
    private WheelView hangMainWheelView;


    private void initWheelHang(View inflate, final int type) {
        // The wheel opens on its first entry, which its listener does not hear.
        if (type == 0) {
            hangPosition = 0;
            hangString = new ArrayList<>();
            for (int i = 0; i < hangList.size(); i++) {
                hangString.add(hangList.get(i).getName());
            }
        } else {
            leiPosition = 0;
            leiString = new ArrayList<>();
            for (int i = 0; i < leiList.size(); i++) {
                leiString.add(leiList.get(i).getName());
            }
        }

        hangMainWheelView = (WheelView) inflate.findViewById(R.id.hang_ye_main_wheelview);
        hangMainWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        hangMainWheelView.setSkin(WheelView.Skin.Holo);
        // Only one list of names goes to the wheel, picked by type, so the same layout serves both
        // dialogs.
        if (type == 0) {
            hangMainWheelView.setWheelData(hangString);
        } else {
            hangMainWheelView.setWheelData(leiString);
        }
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 18;
        style.textSize = 16;
        style.backgroundColor = getResources().getColor(R.color.base_main_back);
        style.textColor = getResources().getColor(R.color.text_description);
        style.selectedTextColor = getResources().getColor(R.color.text_new_title);
        hangMainWheelView.setStyle(style);
        hangMainWheelView.joinDatas(createSubDatas());

        // The listener records the name and position only for this dialog's type; the position is
        // what the confirm button reads.
        hangMainWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                if (type == 0) {
                    hangName = o.toString();
                    hangPosition = i;
                } else {
                    leiName = o.toString();
                    leiPosition = i;
                }
            }
        });

    }


    /**
     * Shared by both dialogs. Each call to dialogShow or dialogHangShow replaces them, and the
     * cancel and confirm handlers dismiss whichever dialog is current.
     */
    private Dialog dialog;
    private View inflate;

    /**
     * Province, city and county wheels; in initWheel1, the sub and child wheels are joined to the
     * wheel above them, with the maps from createSubDatas and createChildDatas as their data.
     */
    private WheelView mainWheelView;
    private WheelView subWheelView;
    private WheelView childWheelView;

    /**
     * Builds the region bottom sheet; unlike the industry sheet, it keeps the window's default
     * width.
     */
    private void dialogShow() {
        dialog = new Dialog(EditInfoActivity.this, R.style.action_sheet_dialog_style);
        inflate = LayoutInflater.from(EditInfoActivity.this).inflate(R.layout.wheelview, null);
        dialog.setContentView(inflate);
        initWheel1(inflate);

        TextView cancle = (TextView) inflate.findViewById(R.id.tv_wheelview_cancle);
        TextView sure = (TextView) inflate.findViewById(R.id.tv_wheelview_sure);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By position, as the codes below: a wheel left on the entry it opened on has not
                // called its listener.
                activityEditInfoAddressTv1.setText(proList.get(shengPosition).getName());
                activityEditInfoAddressTv2.setText(cityList.get(shiPosition).getName());
                activityEditInfoAddressTv3.setText(couList.get(xianPosition).getName());

                // shiPosition and xianPosition index cityList and couList as narrowed by the
                // selection listeners; before a wheel moves, the flattened lists built in
                // initWheel1, which begin with the first province's cities and their counties.
                shengId = proList.get(shengPosition).getCode();
                shiId = cityList.get(shiPosition).getCode();
                xianId = couList.get(xianPosition).getCode();
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //数据源 相关
    private List<String> proString = new ArrayList<>();
    /**
     * createSubDatas and createChildDatas overwrite these, so after a call they hold only the last
     * province's cities or the last city's counties.
     */
    private List<String> cityString = new ArrayList<>();
    private List<String> countString = new ArrayList<>();

    private void initWheel1(View inflate) {
        // The wheels open on their first entries, which their listeners do not hear.
        shengPosition = shiPosition = xianPosition = 0;
        // cityList starts as every province's cities in order, and couList as all of those cities'
        // counties. Example: provinces A (cities a1, a2) and B (city b1) give cityList [a1, a2,
        // b1]; if a1 has counties x and y and a2 has z, couList starts [x, y, z, ...].
        cityList = new ArrayList<>();
        for (int i = 0; i < proList.size(); i++) {
            cityList.addAll(proList.get(i).getChildren());
        }
        couList = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            couList.addAll(cityList.get(i).getChildren());
        }
        countString = new ArrayList<>();
        for (int i = 0; i < couList.size(); i++) {
            countString.add(couList.get(i).getName());
        }

        proString = new ArrayList<>();
        for (int i = 0; i < proList.size(); i++) {
            proString.add(proList.get(i).getName());
        }

        mainWheelView = (WheelView) inflate.findViewById(R.id.main_wheelview);
        mainWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        mainWheelView.setSkin(WheelView.Skin.Holo);
        mainWheelView.setWheelData(proString);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 18;
        style.textSize = 16;
        style.backgroundColor = getResources().getColor(R.color.base_main_back);
        style.textColor = getResources().getColor(R.color.text_description);
        style.selectedTextColor = getResources().getColor(R.color.text_new_title);
        mainWheelView.setStyle(style);

        subWheelView = (WheelView) inflate.findViewById(R.id.sub_wheelview);
        subWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        subWheelView.setSkin(WheelView.Skin.Holo);
        // The middle wheel starts on the cities of the province at the main wheel's selection,
        // looked up by that province's name.
        subWheelView.setWheelData(createSubDatas().get(proString.get(mainWheelView.getSelection())));
        subWheelView.setStyle(style);

        mainWheelView.join(subWheelView);
        mainWheelView.joinDatas(createSubDatas());

        childWheelView = (WheelView) inflate.findViewById(R.id.child_wheelview);
        childWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        childWheelView.setSkin(WheelView.Skin.Holo);
        // The county wheel starts on the counties of the city at the sub wheel's selection, found
        // through the province name and then the city name.
        childWheelView.setWheelData(createChildDatas().get(
                createSubDatas().get(proString.get(mainWheelView.getSelection())).get(subWheelView.getSelection())));
        childWheelView.setStyle(style);

        // createChildDatas runs here while cityList still holds every province's cities, so its
        // map covers all of them.
        subWheelView.join(childWheelView);
        subWheelView.joinDatas(createChildDatas());

        //挑选listener
        mainWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                sheng = o.toString();
                shengPosition = i;

                // Narrows cityList to the chosen province's cities, so shiPosition then indexes
                // that province's list. In the example above, choosing B leaves cityList as [b1].
                cityList.clear();
                cityList.addAll(proList.get(i).getChildren());
            }
        });
        subWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                shi = o.toString();
                shiPosition = i;

                // Likewise narrows couList to the counties of the city at position i in the
                // current cityList.
                couList.clear();
                couList.addAll(cityList.get(i).getChildren());
            }
        });

        childWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                xian = o.toString();
                xianPosition = i;
            }
        });
    }

    /**
     * Wheel positions read by the region dialog's confirm button to pick entries from proList,
     * cityList and couList.
     */
    private int shengPosition;
    private int shiPosition;
    private int xianPosition;
    private String xian;
    private String shi;
    private String sheng;
    private String hangName;
    private String leiName;

    /**
     * Maps each province name to its city names, walking proList by the indexes of proString, so
     * the two lists must have the same length. Provinces sharing a name keep only the last one's
     * cities.
     */
    private HashMap<String, List<String>> createSubDatas() {
        HashMap<String, List<String>> map = new HashMap<>();
        for (int i = 0; i < proString.size(); i++) {
            cityString = new ArrayList<>();
            for (int j = 0; j < proList.get(i).getChildren().size(); j++) {
                cityString.add(proList.get(i).getChildren().get(j).getName());
            }
            map.put(proList.get(i).getName(), cityString);
        }
        return map;
    }

    /**
     * Maps each city name in the current cityList to its county names. Cities with the same name
     * share one key and keep the counties of the one put last; when cityList has been narrowed,
     * only that province's cities appear.
     */
    private HashMap<String, List<String>> createChildDatas() {
        HashMap<String, List<String>> map = new HashMap<>();
        for (int i = 0; i < cityList.size(); i++) {
            countString = new ArrayList<>();
            for (int j = 0; j < cityList.get(i).getChildren().size(); j++) {
                countString.add(cityList.get(i).getChildren().get(j).getName());
            }
            map.put(cityList.get(i).getName(), countString);
        }

        return map;
    }

    // 省市区数据：有缓存时直接用，否则先请求
    private void getPro() {
        // A non-empty static list is reused with no request. The first successful fetch adds the
        // tree to that list, so later region taps skip the network.
        if(PublicStaticData.proList.size()!=0){
            proList.clear();
            proList.addAll(PublicStaticData.proList);
            dialogShow();
        }else{
            SystemUtils.showPD(EditInfoActivity.this);
            RequestParams params = new RequestParams(HttpURL.JAVA_GET_ALL_CITY);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        GetProCityBean proCity = JSONObject.parseObject(result, GetProCityBean.class);
                        if (proCity.getMsg().getStatus() == 0) {
                            proList.clear();
                            proList.addAll(proCity.getData().getRegion());
                            PublicStaticData.proList.addAll(proList);
                            dialogShow();
                        } else {
                            showToast(proCity.getMsg().getDesc());
                        }
                    } catch (Exception e) {
                        showToast("数据解析失败，请稍候重试");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("获取数据失败，请检查网络连接");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    SystemUtils.dismissPD();
                }
            });
        }
    }

    /**
     * 匹配商家名称  字母数字中文
     */
    public static boolean isShopName(String shopName) {
        // Matches 2 to 20 characters, each a letter, digit or underscore, or any character above
        // U+00FF such as Chinese. "Shop_1" passes; "A" is too short, and "A-1" fails on the
        // hyphen.
        String pattern = "^(\\w|[^\\x00-\\xff]){2,20}$";
        Pattern p = Pattern.compile(pattern);
        Matcher res = p.matcher(shopName);
        return res.matches();
    }

    /**
     * 匹配商家地址 中文开头再数字中文
     */
    public static boolean isShopAddress(String shopAddress) {
        // Needs a first character in the range U+4E00–U+9FA5, followed by at least one more such
        // character or an ASCII digit; "12" alone fails because it does not start with such a
        // character.
        String pattern = "^[\\u4e00-\\u9fa5](\\d|[\\u4e00-\\u9fa5]){1,}$";
        Pattern p = Pattern.compile(pattern);
        Matcher res = p.matcher(shopAddress);
        return res.matches();
    }

    /**
     * 匹配电话
     */
    public static boolean isCall(String call) {
        // The first branch takes an 11-digit mobile number: 1, then 3, 4, 5, 7 or 8, then nine
        // digits, e.g. 13812345678. The second takes an optional area code (0 plus two or three
        // digits and a hyphen), a local number of 7 or 8 digits starting with 2–9, and an optional
        // hyphen with a 1–4 digit extension, e.g. 010-62345678-12.
        String pattern = "(^1[34578]\\d{9}$)|" +
                "(^(0[0-9]{2,3}-)?([2-9][0-9]{6,7})+(-[0-9]{1,4})?$)";
        Pattern p = Pattern.compile(pattern);
        Matcher res = p.matcher(call);
        return res.matches();
    }

    /**
     * Page name reported to the analytics agent; onResume and onPause pair the page start and end
     * calls around it.
     */
    private String mPageName = "EditInfoActivity";
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(EditInfoActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(EditInfoActivity.this);
    }
}
