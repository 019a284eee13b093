/*
 * Shows one destination on an AMap map and hands it to an outside map app on request. The
 * destination arrives as lat and lng double extras. The map is created from the saved state,
 * centred on the point at a fixed zoom and marked with an icon. MapView needs each lifecycle call
 * forwarded (resume, pause, save state and destroy), so those overrides must stay paired with the
 * activity's own. The same resume and pause also report the page to Umeng analytics under
 * mPageName.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;

/**
 * 导航。商家详情、我的收藏、服务列表传目的地的 lat、lng（double）：在地图上标出目的地，
 * "开始导航" 把它交给手机上的导航应用（geo: 地址）；没有能打开它的应用时提示。
 */
public class DaoHangActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mFinishIv;
    private MapView mMapView;
    private Button mStartBtn;
    private AMap aMap;

    private double lat;
    private double lng;

    private String mPageName = "DaoHangActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_dao_hang_layout);
        mFinishIv = (ImageView) findViewById(R.id.activity_dao_hang_layout_finish_iv);
        mMapView = (MapView) findViewById(R.id.activity_dao_hang_layout_map);
        mStartBtn = (Button) findViewById(R.id.activity_dao_hang_layout_start_btn);
        mFinishIv.setOnClickListener(this);
        mStartBtn.setOnClickListener(this);

        // Both default to 0, so a caller that passes no extras gets a map at latitude 0, longitude
        // 0.
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);

        // MapView needs onCreate with the saved state before getMap().
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        LatLng latLng = new LatLng(lat, lng);
        // Zoom 16.5 with tilt and bearing 0 gives a flat, north-up, street-level view. moveCamera
        // jumps there without animation.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16.5f, 0f, 0f)));
        // An anchor of 0.5, 0.5 centres the icon on the point instead of placing its bottom edge
        // there.
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.location_green))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_dao_hang_layout_finish_iv:
                finish();
                break;
            case R.id.activity_dao_hang_layout_start_btn:
                // e.g. geo:38.04,114.51?q=38.04,114.51 opens a map app with the point as its target.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
                // resolveActivity returns null when no installed app handles the geo URI. Calling
                // startActivity then would throw ActivityNotFoundException, so a toast is shown
                // instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    showToast("未找到可用的导航应用");
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map restore its own state through the bundle later passed to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // The page start pairs with onPageEnd in onPause, so the analytics time covers only the
        // span the screen is in front.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources. The view must not be used after this.
        mMapView.onDestroy();
    }
}
