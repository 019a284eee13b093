/*
 * Loads the current user's card from the server with a POST that carries the stored session token.
 * The status code in the reply picks one section to show: card details, a plain hint, a login
 * prompt or an edit prompt. initView hides every section and registers the click and share
 * listeners before getData starts the request. The status field remembers which edit prompt is
 * showing, and onClick uses it to choose between editing, re-applying and fetching again. Sharing
 * builds a web link card from the texts on screen, and resume and pause report the page to
 * analytics.
 */
package com.jalvemex.zhhy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.MyCardBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyCardActivity extends BaseActivity implements View.OnClickListener{

	@Bind(R.id.activity_my_card_layout_finish_iv)
	ImageView activityMyCardLayoutFinishIv;
	@Bind(R.id.activity_my_card_layout_top_iv)
	ImageView activityMyCardLayoutTopIv;
	@Bind(R.id.activity_my_card_layout_hint_tv)
	TextView activityMyCardLayoutHintTv;
	@Bind(R.id.activity_my_card_layout_name_tv)
	TextView activityMyCardLayoutNameTv;
	@Bind(R.id.activity_my_card_layout_phone_tv)
	TextView activityMyCardLayoutPhoneTv;
	@Bind(R.id.activity_my_card_layout_address_tv)
	TextView activityMyCardLayoutAddressTv;
	@Bind(R.id.activity_my_card_layout_url_tv)
	TextView activityMyCardLayoutUrlTv;
	@Bind(R.id.activity_my_card_layout_info_lay)
	LinearLayout activityMyCardLayoutInfoLay;
	@Bind(R.id.activity_my_card_layout_share_tv)
	TextView activityMyCardLayoutShareTv;
	@Bind(R.id.activity_my_card_layout_login_hint_tv)
	TextView activityMyCardLayoutLoginHintTv;
	@Bind(R.id.activity_my_card_layout_login_hint_lay)
	LinearLayout activityMyCardLayoutLoginHintLay;
	@Bind(R.id.activity_my_card_layout_edit_hint_tv)
	TextView activityMyCardLayoutEditHintTv;
	@Bind(R.id.activity_my_card_layout_edit_hint_lay)
	LinearLayout activityMyCardLayoutEditHintLay;
	@Bind(R.id.activity_my_card_layout_edit_title_tv)
	TextView activityMyCardLayoutEditTitleTv;

	/**
	 * Preferences that hold the session token. They are opened in onCreate before getData reads
	 * them.
	 */
	private SharedPreferences mSP;
	/**
	 * Card link from the last status 0 reply. It stays null until such a reply arrives.
	 */
	private String shortUrl;
	/**
	 * Holds 3, 4 or 6 after a matching reply, with replies 5 and 6 both stored as 6. It starts at
	 * 0, and replies 0, 1 and 2 leave it unchanged; with 0 an edit tap does nothing.
	 */
	private int status = 0;
	private UMShareListener umShareListener;
	private String mPageName = "MyCardActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_my_card_layout);
		ButterKnife.bind(this);
		mSP = getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);
		// initView must follow bind because it uses the bound fields. It runs before getData so
		// every section is hidden until a reply arrives.
		initView();
		getData();
	}

	private void getData() {
		SystemUtils.showPD(this);
		RequestParams params = new RequestParams(HttpURL.JAVA_GET_USER_INFO);
		params.addBodyParameter("type","0");
		// The token goes out as sessionId, or as an empty string when none is stored. A status 2
		// reply then brings up the login prompt.
		params.addBodyParameter("sessionId",mSP.getString(ACCESS_TOKEN,""));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.e("个人名片",result);
				try {
					MyCardBean bean = JSON.parseObject(result,MyCardBean.class);
					// A parse failure, or a reply whose msg or data is null, throws inside this
					// try and lands in the catch below.
					if (bean.getMsg().getStatus() == 0) {
						activityMyCardLayoutInfoLay.setVisibility(View.VISIBLE);
						activityMyCardLayoutHintTv.setVisibility(View.GONE);
						activityMyCardLayoutNameTv.setText(bean.getData().getName());
						activityMyCardLayoutAddressTv.setText(bean.getData().getAddress());
						activityMyCardLayoutUrlTv.setText(bean.getData().getShortUrl());
						shortUrl = bean.getData().getShortUrl();
						// An empty phone is replaced with the fixed text 114, so the field is
						// never blank.
						if (TextUtils.isEmpty(bean.getData().getPhone())) {
							activityMyCardLayoutPhoneTv.setText("114");
						}else {
							activityMyCardLayoutPhoneTv.setText(bean.getData().getPhone());
						}
					} else if (bean.getMsg().getStatus() == 2) {
						//未登陆
						activityMyCardLayoutLoginHintLay.setVisibility(View.VISIBLE);
					} else if (bean.getMsg().getStatus() == 3) {
						//审核未通过
						status = 3;
						activityMyCardLayoutEditTitleTv.setText("申请审核未通过");
						activityMyCardLayoutEditHintTv.setText("重新申请");
						activityMyCardLayoutEditHintLay.setVisibility(View.VISIBLE);
					} else if (bean.getMsg().getStatus() == 4) {
						//名片生成失败
						status = 4;
						activityMyCardLayoutEditTitleTv.setText("名片生成失败，请");
						activityMyCardLayoutEditHintTv.setText("重试");
						activityMyCardLayoutEditHintLay.setVisibility(View.VISIBLE);
					} else if (bean.getMsg().getStatus() == 5 || bean.getMsg().getStatus() == 6) {
						// Status 5 and 6 share one prompt and are both stored as 6.
						status = 6;
						activityMyCardLayoutEditTitleTv.setText("请完善信息");
						activityMyCardLayoutEditHintTv.setText("点击编辑");
						activityMyCardLayoutEditHintLay.setVisibility(View.VISIBLE);
					} else if (bean.getMsg().getStatus() == 1) {
						// Status 1 shows only the plain hint. A status outside 0 to 6 matches no
						// branch and leaves every section hidden.
						activityMyCardLayoutInfoLay.setVisibility(View.GONE);
						activityMyCardLayoutHintTv.setVisibility(View.VISIBLE);
					}
				}catch (Exception E) {
					// Both failure paths hide the info and hint sections. The login and edit
					// prompts stay hidden, as initView or the status 4 retry left them.
					showToast("解析数据失败，请稍后重试");
					activityMyCardLayoutInfoLay.setVisibility(View.GONE);
					activityMyCardLayoutHintTv.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				showToast("获取数据失败，请检查网络连接");
				activityMyCardLayoutInfoLay.setVisibility(View.GONE);
				activityMyCardLayoutHintTv.setVisibility(View.GONE);
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {
				// xUtils calls this last on success, error or cancel, so the dialog opened in
				// getData is dismissed in each case.
				SystemUtils.dismissPD();
			}
		});
	}

	private void initView() {
		activityMyCardLayoutLoginHintLay.setVisibility(View.GONE);
		activityMyCardLayoutEditHintLay.setVisibility(View.GONE);
		activityMyCardLayoutInfoLay.setVisibility(View.GONE);
		activityMyCardLayoutHintTv.setVisibility(View.GONE);

		activityMyCardLayoutUrlTv.setOnClickListener(this);
		activityMyCardLayoutFinishIv.setOnClickListener(this);
		activityMyCardLayoutShareTv.setOnClickListener(this);
		activityMyCardLayoutLoginHintTv.setOnClickListener(this);
		activityMyCardLayoutEditHintTv.setOnClickListener(this);

		umShareListener = new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				//分享开始的回调
			}

			@Override
			public void onResult(SHARE_MEDIA platform) {
				Log.e("plat", "platform"+platform);
				showToast(R.string.share_success);
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				if (t != null) {
					// A failure whose message contains both the error-code text and 2008 is
					// reported as the target app not being installed. Any other failure, or a null
					// throwable, shows the generic share-failed text.
					if (t.getMessage().contains("错误码") && t.getMessage().contains("2008")) {
						showToast("没有安装相关应用");
					} else {
						showToast(R.string.share_failed);
					}
					Log.e("throw","throw:"+t.getMessage());
				} else {
					showToast(R.string.share_failed);
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				showToast("分享取消");
			}
		};
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_my_card_layout_finish_iv:
				finish();
				break;
			case R.id.activity_my_card_layout_url_tv:
				try {
					// Before a status 0 reply the link is empty, so the tap does nothing. If no
					// installed app handles ACTION_VIEW for the link, startActivity throws and the
					// catch shows a toast.
					if(!TextUtils.isEmpty(shortUrl)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(shortUrl);
						intent.setData(content_url);
						startActivity(intent);
					}
				}catch (Exception e) {
					showToast("没有可以打开链接的应用");
				}
				break;
			case R.id.activity_my_card_layout_share_tv:
				UMWeb web ;
				// The shared link comes from the text on screen, not from the shortUrl field. When
				// that text is empty, a fixed default address is used.
				if (TextUtils.isEmpty(activityMyCardLayoutUrlTv.getText().toString())) {
					web = new UMWeb("https://www.smartpages.example");
				}else {
					web = new UMWeb(activityMyCardLayoutUrlTv.getText().toString());
				}
				// The title falls back to the fixed app name when no name is shown. The
				// description is set only when an address is shown.
				if (!TextUtils.isEmpty(activityMyCardLayoutNameTv.getText().toString())) {
					web.setTitle(activityMyCardLayoutNameTv.getText().toString());
				}else {
					web.setTitle("智慧黄页");
				}
				web.setThumb(new UMImage(mContext, R.mipmap.icon_logo));
				if (!TextUtils.isEmpty(activityMyCardLayoutAddressTv.getText().toString())) {
					web.setDescription(activityMyCardLayoutAddressTv.getText().toString());
				}
				// The panel offers five targets, QQ, Qzone and three WeChat destinations. It
				// reports the outcome to umShareListener.
				new ShareAction(this).withMedia(web)
						.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
						.setCallback(umShareListener)
						.open();
				break;
			case R.id.activity_my_card_layout_login_hint_tv:
				startActivityWithFinish(LoginActivity.class);
				break;
			case R.id.activity_my_card_layout_edit_hint_tv:
				// For the incomplete-info prompt, opens the edit screen with TYPE 3 and closes
				// this one. Status 3 opens the same screen without extras.
				if (status == 5 || status == 6) {
					Intent intentNew = new Intent(getApplicationContext(),EditInfoActivity.class);
					intentNew.putExtra("TYPE",3);
					startActivity(intentNew);
					finish();
				}else if (status == 3) {
					//跳转重新填写
					startActivityWithFinish(EditInfoActivity.class);
				} else if (status == 4) {
					// Retry after card generation failed: every section is hidden again, so the
					// old prompt is gone while getData fetches. status stays 4 until a reply of 3
					// to 6 overwrites it.
					activityMyCardLayoutLoginHintLay.setVisibility(View.GONE);
					activityMyCardLayoutEditHintLay.setVisibility(View.GONE);
					activityMyCardLayoutInfoLay.setVisibility(View.GONE);
					activityMyCardLayoutHintTv.setVisibility(View.GONE);
					getData();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and session resume pair with the page end and pause in onPause, under the
		// same page name.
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
