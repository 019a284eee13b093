/*
 * Shows one merchant's details, looked up by the "msgId" extra, and lets the user review,
 * favorite, share, call or navigate to it. onCreate sets up the map and views, records the visit
 * with setHistroy, and starts the getDetails request. Its reply fills the text rows, rich-text
 * fields, product grid, recommendation list, map markers and optional video. Until that reply sets
 * merchant, onClick ignores every click. The session id read from preferences into
 * PublicStaticData.id decides whether history, favorites and reviews go to the server or whether
 * the user is sent to login.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.dialog.AskHintDialog;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.model.GetProCityBean;
import com.jalvemex.zhhy.model.LikeMerchant;
import com.jalvemex.zhhy.model.Merchant;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.model.Products;
import com.jalvemex.zhhy.utils.Definition;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.SystemUtils;
import com.jalvemex.zhhy.utils.UIPublisher;
import com.jalvemex.zhhy.view.GridViewForScrollView;
import com.jalvemex.zhhy.view.ListViewForScrollView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MerchantDetailsActivity extends BaseActivity implements View.OnClickListener, Definition {

    private RatingBar rb_merchantdetails_bar;
    private TextView tv_merchandetails_commit;
    private GridViewForScrollView gv_merchandetails_xxjs_pictrue;
    /**
     * Grid view bound to no adapter in the shown code; the product pictures use
     * gv_merchandetails_xxjs_pictrue instead.
     */
    private GridViewForScrollView gv_merchandetails_yhq;//优惠券
    private ListViewForScrollView gv_merchandetails_tj;//推荐
    private EditText et_inputcontext_merchant;

    private ImageView iv_merchandetails_collect;

    private WebView merchandetails_brief_webview;
    private TextView tv_merchant_name;

    private RatingBar roomRatingBar;
    private TextView mAddress;
    private TextView mQQ;
    private TextView mWeChat;
    private TextView mRecommendTag;
    private AMap aMap;
    /**
     * Its lifecycle is forwarded by hand from onCreate, onDestroy and onSaveInstanceState, because
     * MapView needs those calls to manage its map.
     */
    MapView mMapView = null;

    private SharedPreferences mSP;
    private MyPicAdapter picAdapter;
    private MlikeAdapter mAdapter;
    /**
     * Backs MlikeAdapter. getDetails clears and refills it, and the item click handler reads its
     * entries by position.
     */
    private List<LikeMerchant> lList = new ArrayList<>();
    /**
     * Backs MyPicAdapter. getDetails replaces its contents with the products from each successful
     * reply.
     */
    private List<Products> pList = new ArrayList<>();
    /**
     * getDetails appends every non-empty product image URL here without clearing it first, so
     * repeated replies add entries again.
     */
    private ArrayList<String> imageUrl = new ArrayList<>();
    /**
     * Stays null until a successful details reply. onClick, the video error listener and
     * getDetails' onFinished all test it before use.
     */
    private Merchant merchant;

    /**
     * Copied from the merchant in the details reply. The click handlers read coordinates from
     * merchant directly, not from these fields.
     */
    private double lat;
    private double lng;
    /**
     * Screen width minus twice the Long_10dp dimension. MyImageGetter scales inline HTML images to
     * this width.
     */
    private int viewWidth;
    private LinearLayout ll_merchandetails_layout_xxjs;
    /**
     * Page name reported to MobclickAgent in onResume and onPause, so page-level analytics pair
     * up.
     */
    private final String mPageName = "MerchantDetailsActivity";
    private ScrollView scrollView;
    private RelativeLayout mJingPin;
    private ImageView mFinishIv;
    private AskHintDialog mDialog;
    private TextView mTitleTv;
    private TextView mPhoneNumber;
    private LinearLayout phoneContainer;
    private LinearLayout addressContainer;
    private LinearLayout qqContainer;
    private LinearLayout weChatContainer;
    private LinearLayout recommendContainer;
    private VideoView mVideoView;
    private ImageView mVideoPlayIv;
    private LinearLayout mVideoContainer;
    private ImageView mVideoIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initView has to run before setHistroy and getDetails, because their
        // callbacks write to the views and adapters it creates.
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_merchant_details_layout);
        // SP_SYSTEM_CONFIG and ACCESS_TOKEN come from the Definition interface this class
        // implements.
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE);
        mDialog = new AskHintDialog(this, this);
        // An empty string means logged out. setHistroy and setCollect test for exactly "" to
        // choose between local handling and a server request.
        PublicStaticData.id = mSP.getString(ACCESS_TOKEN, "");
        mMapView = (MapView) findViewById(R.id.activity_merchant_details_layout_map);
        // MapView has to receive onCreate with the saved state before getMap is used further down.
        mMapView.onCreate(savedInstanceState);
        scrollView = (ScrollView) findViewById(R.id.sv_merchandetails);
        initView();
        setHistroy();
        getDetails();
        // The optional "title" extra replaces the header text. The recommendation click handler
        // supplies it when it opens another merchant.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        // Taken from the MapView only once. Every later marker and camera change goes through this
        // instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Marks the user's own position, using coordinates already held in PublicStaticData, with
        // the my_location icon.
        LatLng latLng = new LatLng(PublicStaticData.lat, PublicStaticData.lng);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Worked example: a 1080 px wide screen with Long_10dp at 30 px gives 1080 - 60 = 1020 px
        // for viewWidth.
        viewWidth = dm.widthPixels - (int) (2 * getResources().getDimension(R.dimen.Long_10dp));
        // Removes any overlays from the map before the user's location marker is added.
        aMap.clear();
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.my_location))));
    }

    private void submit() {
        // The progress dialog is shown before validation, so the empty-input branch has to dismiss
        // it itself.
        SystemUtils.showPD(this);
        String context = et_inputcontext_merchant.getText().toString().trim();
        // Input is trimmed first, so text made only of spaces counts as empty and sends no
        // request.
        if (context.equals("")) {
            showToast("请输入评论内容");
            SystemUtils.dismissPD();
        } else {
            // The cast truncates half stars. For example, a rating of 3.5 is sent as star=3.
            int rating = (int) rb_merchantdetails_bar.getRating();
            // With no "msgId" extra the id falls back to 0, and the request is still sent with
            // that id.
            int msgId = getIntent().getIntExtra("msgId", 0);
            RequestParams params = new RequestParams(HttpURL.InsertEvaluate);
            params.addBodyParameter("sessionId", PublicStaticData.id);
            params.addBodyParameter("mId", msgId + "");
            params.addBodyParameter("star", rating + "");
            params.addBodyParameter("content", context);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Parsing and field access are inside the try, so a malformed or partial
                        // reply only shows a parse-failure toast.
                        GetCodeBean2 resultBean = JSONObject.parseObject(result, GetCodeBean2.class);
                        showToast(resultBean.getMsg().getDesc());
                        // Status 0 resets the form so the same review is not sent twice. Status 2
                        // means the session is rejected. Any other status only shows the server's
                        // description.
                        if (resultBean.getMsg().getStatus() == 0) {
                            et_inputcontext_merchant.setText("");
                            rb_merchantdetails_bar.setRating(0);
                        } else if (resultBean.getMsg().getStatus() == 2) {
                            showToast("请重新登录");
                            // The screens tracked by UIPublisher are finished before login opens
                            // with what=0.
                            UIPublisher.getInstance().finish();
                            Intent intent = new Intent(MerchantDetailsActivity.this, LoginActivity.class);
                            intent.putExtra("what", 0);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        showToast("数据解析失败，请稍候重试");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    showToast("操作失败，请检查网络连接");
                }

                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {
                    // Runs after both success and error, so the progress dialog opened in submit
                    // is closed on every network outcome.
                    SystemUtils.dismissPD();
                }
            });
        }
    }

    private void changeCamera(CameraUpdate update) {
        // moveCamera jumps straight to the target without animating.
        aMap.moveCamera(update);
    }

    private void getDetails() {
        // Sends the merchant id and session id as query parameters of a GET. Everything shown on
        // the page comes from this single reply.
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.GetDetail);
        params.addParameter("mId", getIntent().getIntExtra("msgId", 0));
        params.addParameter("sessionId", PublicStaticData.id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("商家详情", result);
                // Parsed outside any try block, unlike submit. The reply's msg.status decides
                // whether data is read at all.
                GetProCityBean resultBean = JSONObject.parseObject(result, GetProCityBean.class);

                if (resultBean.getMsg().getStatus() == 0) {
                    // shareUrl keeps its initial value unless the reply carries a non-empty short
                    // URL.
                    if (!TextUtils.isEmpty(resultBean.getData().getShortURL())) {
                        shareUrl = resultBean.getData().getShortURL();
                    }
                    pList.clear();
                    // The product list is cleared before refilling, so the picture grid shows only
                    // this reply's products.
                    pList.addAll(resultBean.getData().getProducts());
                    for (Products temp : pList) {
                        if (!TextUtils.isEmpty(temp.getImgUrl())) {
                            imageUrl.add(temp.getImgUrl());
                        }
                    }
                    picAdapter.notifyDataSetChanged();
                    // The icon changes only when favorite is present. An exact text match selects
                    // the collected icon, and any other value selects the plain one.
                    if (resultBean.getData().getFavorite() != null) {
                        if (resultBean.getData().getFavorite().equals("已收藏")) {
                            iv_merchandetails_collect.setBackgroundResource(R.mipmap.collected);
                        } else {
                            iv_merchandetails_collect.setBackgroundResource(R.mipmap.collect);
                        }
                    }
                    merchant = resultBean.getData().getMerchant();
                    // The phone row is made visible on every successful reply. An empty phone
                    // shows the fallback text, matching the 114 fallback used by the call dialog
                    // in onClick.
                    phoneContainer.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(merchant.getPhone())) {
                        mPhoneNumber.setText("转114");
                    } else {
                        mPhoneNumber.setText(merchant.getPhone());
                    }
                    if (TextUtils.isEmpty(merchant.getAddress())) {
                        addressContainer.setVisibility(View.GONE);
                    } else {
                        addressContainer.setVisibility(View.VISIBLE);
                        mAddress.setText(merchant.getAddress());
                    }
                    // work_goal fills the mQQ row and business_model fills the mWeChat row.
                    // setViewData hides each row when its value is empty.
                    setViewData(mQQ, merchant.getWork_goal(), qqContainer);
                    setViewData(mWeChat, merchant.getBusiness_model(), weChatContainer);
                    // The tag row appears only when the tag holds at least one CJK ideograph. For
                    // example, a tag of "abc" hides the row.
                    if (isContainChinese(merchant.getTag())) {
                        setViewData(mRecommendTag, merchant.getTag(), recommendContainer);
                    } else {
                        recommendContainer.setVisibility(View.GONE);
                    }
                    // The brief section uses the same CJK test. The HTML is loaded into the
                    // WebView with a null base URL, so relative links have no base to resolve
                    // against.
                    if (isContainChinese(merchant.getMerchantBrief())) {
                        ll_merchandetails_layout_xxjs.setVisibility(View.VISIBLE);
                        merchandetails_brief_webview.loadDataWithBaseURL(null, merchant.getMerchantBrief(),
                                "text/html", "UTF-8", null);
                    } else {
                        ll_merchandetails_layout_xxjs.setVisibility(View.GONE);
                    }
                    // A non-empty code switches the page into video mode: the thumbnail from
                    // getShipin and a play icon replace the map. Otherwise the map is shown and
                    // the video parts are hidden.
                    if (!TextUtils.isEmpty(merchant.getCode())) {
                        mVideoPlayIv.setVisibility(View.VISIBLE);
                        mVideoIv.setVisibility(View.VISIBLE);
                        mMapView.setVisibility(View.GONE);
                        x.image().bind(mVideoIv, merchant.getShipin() + "");
                    } else {
                        mMapView.setVisibility(View.VISIBLE);
                        mVideoPlayIv.setVisibility(View.GONE);
                        mVideoContainer.setVisibility(View.GONE);
                    }
                    tv_merchant_name.setText(merchant.getName());
                    // Centres the camera on the merchant at zoom 16.5 with no tilt and no bearing.
                    // The green marker is anchored at its middle so it sits on the point.
                    LatLng latLngs = new LatLng(merchant.getAddressLat(), merchant.getAddressLng());
                    changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLngs, 16.5f, 0f, 0f)));
                    aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).
                            position(latLngs)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                    getResources(), R.mipmap.location_green))));
                    // The average star value is rounded up before display. For example, 3.2 shows
                    // as 4 stars and 4.0 stays 4.
                    roomRatingBar.setRating((float) Math.ceil(resultBean.getData().getStar().floatValue()));
                    lat = merchant.getAddressLat();
                    lng = merchant.getAddressLng();

                    LatLng latLng = new LatLng(lat, lng);

                    aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).
                            position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                    getResources(), R.mipmap.location_green))));
                    // Cleared on every successful reply. The recommendation section is made
                    // visible only when the reply includes a likeMerchant list.
                    lList.clear();
                    if (resultBean.getData().getLikeMerchant() != null) {
                        lList.addAll(resultBean.getData().getLikeMerchant());
                        mJingPin.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }


                } else
                    showToast(resultBean.getMsg().getDesc());
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                showToast("获取数据失败，请检查网络连接");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // onFinished also runs after an error, while merchant may still be null. Video
                // setup therefore waits for a loaded merchant with a non-empty code. The catch
                // makes sure the progress dialog is still dismissed.
                try {
                    SystemUtils.dismissPD();
                    if (merchant != null && !TextUtils.isEmpty(merchant.getCode())) {
                        setVideo(merchant.getCode());
                    }
                } catch (Exception e) {
                    SystemUtils.dismissPD();
                }
            }
        });
    }

    private void setVideo(String url) {
        // Only prepares playback, with a MediaController for on-screen controls. Playback itself
        // starts when the play icon is clicked in onClick.
        Uri uri = Uri.parse(url);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(uri);
    }

    private void setViewData(final TextView view, final String text, LinearLayout reContainer) {
        // An empty or null text hides the whole row. Otherwise the text is rendered as HTML, and
        // MyImageGetter resolves the img tags in it.
        if (!TextUtils.isEmpty(text)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setText(Html.fromHtml(text, new MyImageGetter(view, text), null));
                }
            });
            // LinkMovementMethod lets the user tap anchors in the rendered HTML.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            reContainer.setVisibility(View.VISIBLE);
        } else {
            reContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Records this visit. When logged out, the MerchantBean extra (when the caller sent one) is
     * added to the in-memory PublicStaticData.mList once, with contains() deciding duplicates.
     * When logged in, the visit is posted to the server and the reply is not used.
     */
    private void setHistroy() {
        // Logged out: only the Serializable "MerchantBean" extra is recorded, so callers that
        // don't send it leave no history.
        if (PublicStaticData.id.equals("")) {
            MerchantBean bean = (MerchantBean) getIntent().getSerializableExtra("MerchantBean");
            if (bean != null && !PublicStaticData.mList.contains(bean))
                PublicStaticData.mList.add(bean);
        } else {
            // Logged in: the visit is posted with type "merchant" and the same msgId, defaulting
            // to 0.
            int msgId = getIntent().getIntExtra("msgId", 0);
            RequestParams params = new RequestParams(HttpURL.History);
            params.addBodyParameter("sessionId", PublicStaticData.id);
            params.addBodyParameter("type", "merchant");
            params.addBodyParameter("msgId", msgId + "");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    GetCodeBean2 bean = JSONObject.parseObject(result, GetCodeBean2.class);
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Maps image URLs to soft references, so the garbage collector can reclaim decoded images
     * under memory pressure while MyImageGetter still avoids re-downloading.
     */
    private Map<String, SoftReference<Drawable>> cacheDrawable = new HashMap<>();

    private void initView() {
        mVideoView = (VideoView) findViewById(R.id.activity_merchant_details_layout_video_view);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                try {
                    if (merchant != null) {
                        if (!TextUtils.isEmpty(merchant.getCode())) {
                            Uri uri = Uri.parse(merchant.getCode());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "video/*");
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
                // Returning true tells MediaPlayer the error was handled, so the completion
                // listener is not invoked afterwards.
                return true;
            }
        });
        mShareLay = (LinearLayout) findViewById(R.id.merchant_details_bottom_share_lay);
        mPhoneLay = (LinearLayout) findViewById(R.id.merchant_details_bottom_phone_lay);
        mDaohangLay = (LinearLayout) findViewById(R.id.merchant_details_bottom_daohang_lay);
        // The bottom bar, the detail rows and the dialog buttons all use this activity as
        // listener, so every one of them is handled in onClick.
        mShareLay.setOnClickListener(this);
        mPhoneLay.setOnClickListener(this);
        mDaohangLay.setOnClickListener(this);
        mOnlineTv = (TextView) findViewById(R.id.merchant_details_bottom_online_tv);
        mOnlineTv.setOnClickListener(this);
        mFinishIv = (ImageView) findViewById(R.id.activity_merchant_details_layout_finish_iv);
        mFinishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoPlayIv = (ImageView) findViewById(R.id.activity_merchant_details_layout_video_play_iv);
        mVideoIv = (ImageView) findViewById(R.id.activity_merchant_details_layout_video_iv);
        mVideoPlayIv.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.activity_merchant_details_layout_title_tv);
        mPhoneNumber = (TextView) findViewById(R.id.activity_merchant_details_layout_phone_number);
        mAddress = (TextView) findViewById(R.id.activity_merchant_details_layout_tv_address);
        mQQ = (TextView) findViewById(R.id.activity_merchant_details_layout_tv_qq_number);
        mWeChat = (TextView) findViewById(R.id.activity_merchant_details_layout_tv_we_chat);
        mRecommendTag = (TextView) findViewById(R.id.activity_merchant_details_layout_tv_recommend);
        phoneContainer = (LinearLayout) findViewById(R.id.activity_merchant_details_layout_phone_container);
        addressContainer = (LinearLayout) findViewById(R.id.activity_merchant_details_layout_address_container);
        qqContainer = (LinearLayout) findViewById(R.id.activity_merchant_details_layout_qq_container);
        weChatContainer = (LinearLayout) findViewById(R.id.activity_merchant_details_layout_we_chat_container);
        recommendContainer = (LinearLayout) findViewById(R.id.activity_merchant_details_layout_recommend_container);
        mVideoContainer = (LinearLayout) findViewById(R.id.activity_merchant_details_layout_video_container);
        phoneContainer.setOnClickListener(this);
        addressContainer.setOnClickListener(this);
        qqContainer.setOnClickListener(this);
        weChatContainer.setOnClickListener(this);
        gv_merchandetails_xxjs_pictrue = (GridViewForScrollView) findViewById(R.id.activity_merchant_details_layout_xq_gv);
        mJingPin = (RelativeLayout) findViewById(R.id.activity_merchant_details_layout_jing_pin);
        ll_merchandetails_layout_xxjs = (LinearLayout) findViewById(R.id.activity_merchant_details_layout_xiang_qing);
        tv_merchandetails_commit = (TextView) findViewById(R.id.tv_merchandetails_commit);
        tv_merchandetails_commit.setOnClickListener(this);
        et_inputcontext_merchant = (EditText) findViewById(R.id.et_inputcontext_merchant);
        gv_merchandetails_yhq = (GridViewForScrollView) findViewById(R.id.activity_merchant_details_layout_yhq_gv);
        gv_merchandetails_tj = (ListViewForScrollView) findViewById(R.id.activity_merchant_details_layout_tj_gv);
        // Keeps the recommendation list from taking focus inside the enclosing scroll view.
        gv_merchandetails_tj.setFocusable(false);
        roomRatingBar = (RatingBar) findViewById(R.id.activity_merchant_details_layout_roomRatingBar);
        rb_merchantdetails_bar = (RatingBar) findViewById(R.id.rb_merchantdetails_bar);
        merchandetails_brief_webview = (WebView) findViewById(R.id.activity_merchant_details_layout_brief_webview);
        tv_merchant_name = (TextView) findViewById(R.id.activity_merchant_details_layout_merchant_title_tv);
        iv_merchandetails_collect = (ImageView) findViewById(R.id.activity_merchant_details_layout_collect_iv);
        iv_merchandetails_collect.setOnClickListener(this);
        mAdapter = new MlikeAdapter();
        gv_merchandetails_tj.setAdapter(mAdapter);
        gv_merchandetails_tj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens the chosen recommendation in a new instance of this activity with its id
                // and name, then finishes this one so the back stack does not grow.
                Intent intent = new Intent(MerchantDetailsActivity.this, MerchantDetailsActivity.class);
                intent.putExtra("msgId", lList.get(position).getId());
                intent.putExtra("title", lList.get(position).getName());
                startActivity(intent);
                finish();
            }
        });

        picAdapter = new MyPicAdapter();
        gv_merchandetails_xxjs_pictrue.setAdapter(picAdapter);
        gv_merchandetails_xxjs_pictrue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });

        // Callback for the share panel opened in onClick. It reports success, failure and
        // cancellation with toasts.
        umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                LogUtils.e("plat", "platform" + platform);
                showToast(R.string.share_success);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (t != null) {
                    // Only a message that contains both the error-code text and "2008" gets the
                    // specific toast. Every other failure shows the generic share_failed string.
                    if (t.getMessage().contains("错误码") && t.getMessage().contains("2008")) {
                        showToast("没有安装相关应用");
                    } else {
                        showToast(R.string.share_failed);
                    }
                    LogUtils.e("throw", "throw:" + t.getMessage());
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

    private LinearLayout mShareLay;
    private LinearLayout mPhoneLay;
    private LinearLayout mDaohangLay;
    private TextView mOnlineTv;
    private UMShareListener umShareListener;
    /**
     * Used as the shared link. getDetails replaces it when the reply includes a short URL.
     */
    private String shareUrl = "https://www.merchant-portal.example";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded so the MapView can release its map resources with the activity.
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and session resume are paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle that onCreate later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        // Every click, including the dialog buttons, review submit and favorite, is ignored until
        // getDetails has stored a merchant.
        if (merchant == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.merchant_details_bottom_phone_lay:
                if (!TextUtils.isEmpty(merchant.getPhone())) {
                    // When a number contains "/", only the part before the first slash is offered.
                    // For example, "0571-1111/0571-2222" asks about "0571-1111".
                    if (merchant.getPhone().contains("/")) {
                        mDialog.showDialog("您是否要拨打" + merchant.getPhone().split("/")[0] + "?", true);
                    } else {
                        mDialog.showDialog("您是否要拨打" + merchant.getPhone() + "?", true);
                    }
                } else {
                    mDialog.showDialog("您是否要拨打114?", true);
                }
                break;
            case R.id.merchant_details_bottom_daohang_lay:
                Intent intent = new Intent(this, DaoHangActivity.class);
                // Navigation receives the merchant's coordinates from the loaded data, not the
                // user's own position.
                intent.putExtra("lat", merchant.getAddressLat());
                intent.putExtra("lng", merchant.getAddressLng());
                startActivity(intent);
                break;
            case R.id.merchant_details_bottom_online_tv:
                try {
                    // Opens the merchant's link in whatever app handles it. Any exception here,
                    // such as a malformed link or no handling app, is silently ignored.
                    if (!TextUtils.isEmpty(merchant.getLianjie())) {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(merchant.getLianjie());
                        intent1.setData(content_url);
                        startActivity(intent1);
                    } else {
                        showToast("该商户暂未开通在线服务");
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.merchant_details_bottom_share_lay:
                // The title falls back to a fixed app name when the merchant has none. The
                // description is set only when an address exists, and the thumbnail is always the
                // app logo.
                UMWeb web = new UMWeb(shareUrl);
                if (!TextUtils.isEmpty(merchant.getName())) {
                    web.setTitle(merchant.getName());
                } else {
                    web.setTitle("智慧黄页");
                }
                web.setThumb(new UMImage(mContext, R.mipmap.icon_logo));
                if (!TextUtils.isEmpty(merchant.getAddress())) {
                    web.setDescription(merchant.getAddress());
                }
                // The share panel lists five targets, and umShareListener reports the outcome.
                new ShareAction(MerchantDetailsActivity.this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setCallback(umShareListener)
                        .open();
                break;
            case R.id.tv_merchandetails_commit:
                submit();
                break;
            case R.id.activity_merchant_details_layout_collect_iv:
                setCollect();
                break;
            case R.id.activity_merchant_details_layout_address_container:
                Intent i = new Intent(this, DaoHangActivity.class);
                i.putExtra("lat", merchant.getAddressLat());
                i.putExtra("lng", merchant.getAddressLng());
                startActivity(i);
                break;
            case R.id.activity_merchant_details_layout_phone_container:
                // Same prompt logic as the bottom phone button, so both entry points offer the
                // same number.
                if (!TextUtils.isEmpty(merchant.getPhone())) {
                    if (merchant.getPhone().contains("/")) {
                        mDialog.showDialog("您是否要拨打" + merchant.getPhone().split("/")[0] + "?", true);
                    } else {
                        mDialog.showDialog("您是否要拨打" + merchant.getPhone() + "?", true);
                    }
                } else {
                    mDialog.showDialog("您是否要拨打114?", true);
                }
                break;
            // mDialog was built with this activity as its listener, so its yes and no buttons
            // arrive in this switch.
            case R.id.ask_call_dialog_layout_no:
                mDialog.dismiss();
                break;
            case R.id.ask_call_dialog_layout_yes:
                try {
                    String phone;
                    // Chooses the number with the same rules as the prompt, so the number dialled
                    // matches the number shown: empty becomes 114, otherwise the part before the
                    // first slash.
                    if (TextUtils.isEmpty(merchant.getPhone())) {
                        phone = "114";
                    } else if (merchant.getPhone().contains("/")) {
                        phone = merchant.getPhone().split("/")[0];
                    } else {
                        phone = merchant.getPhone();
                    }
                    // ACTION_CALL dials immediately without a dialer screen and needs the
                    // CALL_PHONE permission. A failure, such as a SecurityException, is said,
                    // and the dialog is still dismissed.
                    Intent intent2 = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + phone));
                    startActivity(intent2);
                } catch (Exception e) {
                    showToast("拨打电话失败");
                }
                mDialog.dismiss();
                break;
            case R.id.activity_merchant_details_layout_video_play_iv:
                // The video view takes the thumbnail's current size, so playback replaces the
                // thumbnail in place. The thumbnail and play icon are then hidden.
                mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(mVideoIv.getWidth(), mVideoIv.getHeight()));
                mVideoIv.setVisibility(View.GONE);
                mVideoView.start();
                mVideoView.requestFocus();
                mVideoPlayIv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the merchant as a favorite. When logged out, the bean (when the caller sent one) is
     * queued in PublicStaticData.mList1 once and login opens. When logged in, only status 0
     * switches the icon to collected.
     */
    private void setCollect() {
        SystemUtils.showPD(this);
        // No request is sent when logged out, so the progress dialog is dismissed here before
        // login opens.
        if (PublicStaticData.id.equals("")) {
            MerchantBean bean = (MerchantBean) getIntent().getSerializableExtra("MerchantBean");
            // The queue avoids duplicates through contains, so equality depends on MerchantBean's
            // equals.
            if (bean != null && !PublicStaticData.mList1.contains(bean))
                PublicStaticData.mList1.add(bean);
            SystemUtils.dismissPD();
            UIPublisher.getInstance().finish();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("what", 0);
            startActivity(intent);
        } else {
            int msgId = getIntent().getIntExtra("msgId", 0);
            RequestParams params = new RequestParams(HttpURL.Favorite);
            params.addBodyParameter("sessionId", PublicStaticData.id);
            params.addBodyParameter("type", "merchant");
            params.addBodyParameter("msgId", msgId + "");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    GetCodeBean2 resultBean = JSONObject.parseObject(result, GetCodeBean2.class);
                    showToast(resultBean.getMsg().getDesc());
                    // Only status 0 switches the icon to collected. Other statuses leave it
                    // unchanged and show only the server's description.
                    if (resultBean.getMsg().getStatus() == 0) {
                        iv_merchandetails_collect.setBackgroundResource(R.mipmap.collected);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    showToast("操作失败，请检查网络连接");
                }

                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {
                    SystemUtils.dismissPD();
                }
            });
        }
    }

    /**
     * Returns true when at least one character lies in U+4E00..U+9FA5, and false for null. For
     * example, "abc" gives false and "a中" gives true.
     */
    private boolean isContainChinese(String str) {
        boolean result = false;
        if (str != null) {
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher m = p.matcher(str);
            if (m.find()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Html.fromHtml calls getDrawable once for each img tag. An image not yet cached returns null
     * now and is fetched in the background. When the fetch finishes, the whole text is rendered
     * again, and this time the image is found in cacheDrawable.
     */
    private final class MyImageGetter implements Html.ImageGetter {

        private TextView view;
        private String text;

        public MyImageGetter(TextView view, String text) {
            this.view = view;
            this.text = text;
        }

        @Override
        public Drawable getDrawable(final String source) {
            Drawable drawable = null;
            // Sources that don't start with "http" get no drawable, so relative or data image
            // sources are not shown.
            if (source.startsWith("http")) {//只处理网络请求返回的html代码中的img标签
                if (cacheDrawable.get(source) != null) {//根据地址从缓存中读取图片
                    drawable = cacheDrawable.get(source).get();
                } else {
                    RequestParams params = new RequestParams(source);
                    x.http().get(params, new Callback.CommonCallback<Drawable>() {
                        @Override
                        public void onSuccess(Drawable result) {
                            // Scales the image to viewWidth while keeping its aspect ratio. For
                            // example, a 600x300 image with viewWidth 1020 gets bounds 1020x510.
                            result.setBounds(0, 0, viewWidth, viewWidth * result.getIntrinsicHeight() / result.getIntrinsicWidth());
                            cacheDrawable.put(source, new SoftReference<>(result));//保存图片入缓存
                            // Renders the stored HTML again with a new getter, which now returns
                            // the cached drawable for this source.
                            view.setText(Html.fromHtml(text, new MyImageGetter(view, text), null));//重新设置文本内容，以便显示图片
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cancelledException) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
            return drawable;
        }
    }

    /**
     * 推荐
     */
    class MlikeAdapter extends BaseAdapter {
        /**
         * Lists the names of recommended merchants from lList. getDetails calls
         * notifyDataSetChanged after refilling that list.
         */
        @Override
        public int getCount() {
            return lList.size();
        }

        @Override
        public Object getItem(int position) {
            return lList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyLViewholder h;
            // Inflates a row only when there is no recycled view, and keeps the title view in the
            // tag so reuse skips findViewById.
            if (convertView == null) {
                h = new MyLViewholder();
                convertView = getLayoutInflater().inflate(R.layout.merchant_details_lv, null);
                h.merchant_details_item_title = (TextView) convertView.findViewById(R.id.merchant_details_item_title);
                convertView.setTag(h);
            } else {
                h = (MyLViewholder) convertView.getTag();
            }
            h.merchant_details_item_title.setText(lList.get(position).getName());

            return convertView;
        }

        class MyLViewholder {
            TextView merchant_details_item_title;
        }
    }

    /**
     * Shows one centre-cropped image for each product in pList, loaded through the xUtils image
     * loader.
     */
    class MyPicAdapter extends BaseAdapter {
        ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();

        @Override
        public int getCount() {
            return pList.size();
        }

        @Override
        public Object getItem(int position) {
            return pList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewPicHolder holder;
            if (convertView == null) {
                holder = new ViewPicHolder();
                convertView = getLayoutInflater().inflate(R.layout.adapter_item, null);
                holder.iv_adapter_item_image = (ImageView) convertView.findViewById(R.id.iv_adapter_item_image);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewPicHolder) convertView.getTag();
            }
            // New layout params on every bind make the image full width with natural height,
            // whatever state a recycled row was in.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.iv_adapter_item_image.setLayoutParams(layoutParams);
            // The item layout's text is always hidden, so only the picture shows.
            holder.text.setVisibility(View.GONE);
            x.image().bind(holder.iv_adapter_item_image, pList.get(position).getImgUrl(), options);
            return convertView;
        }

        class ViewPicHolder {
            ImageView iv_adapter_item_image;
            TextView text;
        }
    }
}
