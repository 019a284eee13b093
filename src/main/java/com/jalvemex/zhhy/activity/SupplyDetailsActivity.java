/*
 * Shows one supply entry loaded from the server by an id passed in the intent. onCreate inflates
 * and binds the layout, opens the preferences that hold the access token, builds the call dialog
 * and reads the id. It then requests the entry, and on a response with code 0 setData fills the
 * views. onClick closes the screen, asks before dialing the shown phone number, and handles the
 * dialog's yes and no buttons. onResume and onPause report page start and end to MobclickAgent
 * under mPageName.
 */
package com.jalvemex.zhhy.activity;

import com.jalvemex.zhhy.http.HttpURL;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.dialog.AskHintDialog;
import com.jalvemex.zhhy.model.SupplyDetailsBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;
import com.jalvemex.zhhy.utils.ViewPagerToolForSupplyDetails;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 供求详情
 */
public class SupplyDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView from the "SUPPLYID" extra and sent as the "id" parameter. It is null when
     * the intent carries no such extra.
     */
    private String supplyId;
    /**
     * Read in getData and setData for ACCESS_TOKEN, with an empty string as the default when no
     * token is stored.
     */
    private SharedPreferences mSP;
    /**
     * Image URLs for the pager. setData only appends to this list, and setData is reached once,
     * from the single getData call in onCreate.
     */
    private List<String> listTu = new ArrayList<>();

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, so no method that touches
     * them may run before that.
     */
    @Bind(R.id.supply_details_layout_title_tv)
    TextView supplyDetailsLayoutTitleTv;
    @Bind(R.id.supply_details_layout_finish_iv)
    ImageView supplyDetailsLayoutFinishIv;
    @Bind(R.id.supply_details_layout_top_iv)
    ImageView supplyDetailsLayoutTopIv;
    @Bind(R.id.supply_details_layout_text_tv)
    TextView supplyDetailsLayoutTextTv;
    @Bind(R.id.supply_details_layout_time_tv)
    TextView supplyDetailsLayoutTimeTv;
    @Bind(R.id.supply_details_layout_pinpai_tv)
    TextView supplyDetailsLayoutPinpaiTv;
    @Bind(R.id.supply_details_layout_phone_tv)
    TextView supplyDetailsLayoutPhoneTv;
    @Bind(R.id.supply_details_layout_shop_name_tv)
    TextView supplyDetailsLayoutShopNameTv;
    @Bind(R.id.supply_details_layout_goods_details_tv)
    TextView supplyDetailsLayoutGoodsDetailsTv;
    @Bind(R.id.supply_details_layout_vp)
    ViewPager supplyDetailsLayoutVp;
    @Bind(R.id.supply_details_layout_jiage_tv)
    TextView supplyDetailsLayoutJiageTv;
    @Bind(R.id.supply_details_layout_qu_tv)
    TextView supplyDetailsLayoutQuTv;
    @Bind(R.id.supply_details_layout_shou_iv)
    ImageView supplyDetailsLayoutShouIv;
    @Bind(R.id.supply_details_layout_shou_lay)
    LinearLayout supplyDetailsLayoutShouLay;
    @Bind(R.id.supply_details_layout_share_lay)
    LinearLayout supplyDetailsLayoutShareLay;
    @Bind(R.id.supply_details_layout_pinpai_lay)
    LinearLayout supplyDetailsLayoutPinpaiLay;
    @Bind(R.id.supply_details_layout_phone_lay)
    LinearLayout supplyDetailsLayoutPhoneLay;
    @Bind(R.id.supply_details_layout_qu_lay)
    LinearLayout supplyDetailsLayoutQuLay;
    @Bind(R.id.supply_details_layout_shop_name_lay)
    LinearLayout supplyDetailsLayoutShopNameLay;

    /**
     * The same name is passed to onPageStart and onPageEnd so the two calls pair up.
     */
    private String mPageName = "SupplyDetailsActivity";
    /**
     * The activity itself is passed as the dialog's listener. onClick has cases for the dialog's
     * yes and no IDs.
     */
    private AskHintDialog mDialog;

    /**
     * The order matters. bind must come before initView, which sets a listener on a bound view.
     * initView must come before getData, which sends supplyId. mSP must be opened before getData
     * reads the token from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_supply_details_layout);
        ButterKnife.bind(this);

        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE);

        mDialog = new AskHintDialog(SupplyDetailsActivity.this, this);

        initView();

        getData();

    }

    /**
     * 获取数据
     */
    private void getData(){
        // The progress dialog is closed in onFinished, which runs on both the success path and the
        // error path.
        SystemUtils.showPD(SupplyDetailsActivity.this);

        RequestParams params=new RequestParams(HttpURL.PHP_GET_SUPPLY_DETAILS);
        params.addBodyParameter("id",supplyId);
        // 有登录令牌时一并提交
        if (!TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN, ""))){
            params.addBodyParameter("session_id", mSP.getString(ACCESS_TOKEN, ""));
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("详情",result);
                // setData runs inside this try as well, so an exception thrown while filling the
                // views shows the same parse-failure toast as bad JSON does.
                try {
                    SupplyDetailsBean mJavaBean = JSON.parseObject(result, SupplyDetailsBean.class);
                    // Only code 0 fills the screen. Any other code shows the server message, and
                    // the + "" turns a null message into the text "null" rather than failing.
                    if (mJavaBean.getCode() == 0) {
                        setData(mJavaBean);
                    } else {
                        showToast(mJavaBean.getMsg()+"");
                    }
                }catch (Exception e){
                    showToast("数据解析失败，请检查网络连接");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("",ex.toString());
                showToast("请求数据失败，请检查网络连接");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The phone listener is attached only in setData, so a tap on the number does nothing
        // until the data has loaded.
        supplyDetailsLayoutFinishIv.setOnClickListener(this);

        supplyId=getIntent().getStringExtra("SUPPLYID");
    }

    /**
     * 拿到数据后 设置数据
     */
    private void setData(SupplyDetailsBean mJavaBean) {
        // These options are used only when the entry has a single image. Pager images are handled
        // by ViewPagerToolForSupplyDetails.
        ImageOptions mImageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        // A null or empty imgurl hides both image views. A value containing ';' goes to the pager;
        // for example, "a.jpg;b.jpg" gives two pages. "a.jpg;" also goes to the pager, with one
        // page, because split drops trailing empty strings. Any other value is loaded into the
        // single top image.
        if (TextUtils.isEmpty(mJavaBean.getData().getImgurl())){
            supplyDetailsLayoutVp.setVisibility(View.GONE);
            supplyDetailsLayoutTopIv.setVisibility(View.GONE);
        }else {
            if (mJavaBean.getData().getImgurl().contains(";")) {
                String[] tu = mJavaBean.getData().getImgurl().split(";");
                for (int i = 0; i < tu.length; i++) {
                    listTu.add(tu[i]);
                }
                supplyDetailsLayoutVp.setVisibility(View.VISIBLE);
                supplyDetailsLayoutTopIv.setVisibility(View.GONE);

                new ViewPagerToolForSupplyDetails(SupplyDetailsActivity.this, supplyDetailsLayoutVp, listTu);
            } else {
                supplyDetailsLayoutVp.setVisibility(View.GONE);
                supplyDetailsLayoutTopIv.setVisibility(View.VISIBLE);

                x.image().bind(supplyDetailsLayoutTopIv, mJavaBean.getData().getImgurl() + "", mImageOptions);
            }
            LogUtils.e("", mJavaBean.getData().getImgurl());
        }


        // The title is only set here, so it stays at the layout's text until a successful response
        // arrives.
        supplyDetailsLayoutTitleTv.setText("供求详情");
        supplyDetailsLayoutTextTv.setText(mJavaBean.getData().getTitle());
        supplyDetailsLayoutTimeTv.setText("发布时间  "+mJavaBean.getData().getAddtime());
        if(TextUtils.isEmpty(mJavaBean.getData().getCompanyname())){
            supplyDetailsLayoutShopNameLay.setVisibility(View.GONE);
        }else {
            supplyDetailsLayoutShopNameLay.setVisibility(View.VISIBLE);
            supplyDetailsLayoutShopNameTv.setText(mJavaBean.getData().getCompanyname());
        }

        // 主营品牌
        if (TextUtils.isEmpty(mJavaBean.getData().getZhuying())){
            supplyDetailsLayoutPinpaiLay.setVisibility(View.GONE);
        }else {
            supplyDetailsLayoutPinpaiLay.setVisibility(View.VISIBLE);
            supplyDetailsLayoutPinpaiTv.setText(mJavaBean.getData().getZhuying());
        }

        // The detail text is rendered from HTML, so its markup shows as formatted text rather than
        // as tags.
        supplyDetailsLayoutGoodsDetailsTv.setText(Html.fromHtml(mJavaBean.getData().getDetail()));

        // The "call" number wins over "lxtel". For example, with call empty and lxtel "123", the
        // row shows 123. With both empty, the whole row is hidden.
        if (TextUtils.isEmpty(mJavaBean.getData().getCall())){
            if (TextUtils.isEmpty(mJavaBean.getData().getLxtel())){
                supplyDetailsLayoutPhoneLay.setVisibility(View.GONE);
            }else {
                supplyDetailsLayoutPhoneTv.setText(mJavaBean.getData().getLxtel() );
                supplyDetailsLayoutPhoneLay.setVisibility(View.VISIBLE);
            }
        }else {
            supplyDetailsLayoutPhoneTv.setText(mJavaBean.getData().getCall()  );
            supplyDetailsLayoutPhoneLay.setVisibility(View.VISIBLE);
        }

        supplyDetailsLayoutPhoneTv.setOnClickListener(this);


        // An empty jiage shows "面议" and an empty mianxiang shows "全国", so these two fields never
        // show blank.
        if(TextUtils.isEmpty(mJavaBean.getData().getJiage())){
            supplyDetailsLayoutJiageTv.setText("面议");
        }else {
            supplyDetailsLayoutJiageTv.setText(mJavaBean.getData().getJiage());
        }
        if (TextUtils.isEmpty(mJavaBean.getData().getMianxiang())){
            supplyDetailsLayoutQuTv.setText("全国");
        }else {
            supplyDetailsLayoutQuTv.setText(mJavaBean.getData().getMianxiang());
        }

        //收藏
        if (TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN, ""))){
            supplyDetailsLayoutShouIv.setBackgroundResource(R.mipmap.shou_suplly_iv);
        }else {
            if (mJavaBean.getStatus() == 1){
                supplyDetailsLayoutShouIv.setBackgroundResource(R.mipmap.shou_suplly_iv);
            }else {
                supplyDetailsLayoutShouIv.setBackgroundResource(R.mipmap.shou_suplly_yes_iv);
            }

        }




    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.supply_details_layout_finish_iv:
                finish();
                break;
            case R.id.ask_call_dialog_layout_no:
                mDialog.dismiss();
                break;
            case R.id.supply_details_layout_phone_tv:
                // Spaces are stripped before comparing, so text that reads "暂无" with any spacing
                // opens no dialog. Any other text is offered as the number to dial.
                if (!supplyDetailsLayoutPhoneTv.getText().toString().replace(" ","").equals("暂无")){
                    mDialog.showDialog("您是否要拨打"+supplyDetailsLayoutPhoneTv.getText().toString().replace(" ","")+"?",true);
                }
                break;
            case R.id.ask_call_dialog_layout_yes:
                try {
                    // The number is taken from the TextView again, with spaces stripped. A call
                    // that cannot start is said, and the dialog closes either way.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ supplyDetailsLayoutPhoneTv.getText().toString().replace(" ","")));
                    // ACTION_CALL dials at once rather than opening the dialer, and it needs the
                    // CALL_PHONE permission. A SecurityException when the permission is missing
                    // ends in the catch below.
                    startActivity(intent);
                }catch (Exception e){
                    showToast("拨打电话失败");
                }
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * super runs first, then the page start is reported before the session resume. onPause reports
     * them in the mirrored order.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
