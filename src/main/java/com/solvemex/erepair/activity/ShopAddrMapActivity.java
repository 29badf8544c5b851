/*
 * Shows one shop location on a Baidu map. onCreate binds the views and reads a LatLng and an
 * address string from the launching intent. setupView then centres the map on that point, drops a
 * marker there and fills the address label. The back icon just finishes the activity, and the
 * pause, resume and destroy callbacks are forwarded to the MapView so the map follows the
 * activity's lifecycle.
 */
package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.solvemex.erepair.R;

public class ShopAddrMapActivity extends BaseActivity {

    @InjectView(R.id.bmapView)
    MapView mMapView;
    @InjectView(R.id.back)
    ImageView mBackView;
    @InjectView(R.id.address_text)
    TextView mAddressView;

    private BaiduMap mBaidumap;
    private LatLng mLatLng;
    private String mShopAddress;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_addr_map);
        ButterKnife.inject(this);
        // Must come after ButterKnife.inject, since mMapView is null until the views are bound.
        mBaidumap = mMapView.getMap();

        // 取得维度信息及详细地址
        mLatLng = getIntent().getParcelableExtra("latlng");
        mShopAddress = getIntent().getStringExtra("address");

        // Runs only after both extras are read, because the camera target, the marker and the
        // label all use them.
        setupView();
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    private void setupView() {
        // Setting the status directly, rather than animating it, opens the map already centred on
        // the shop.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(mLatLng).zoom(18).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaidumap.setMapStatus(mMapStatusUpdate);

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.shop_addr_marker);
        OverlayOptions option = new MarkerOptions().position(mLatLng)
                .icon(bitmap);
        mBaidumap.addOverlay(option);

        this.mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 显示详细地址
        this.mAddressView.setText(mShopAddress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
