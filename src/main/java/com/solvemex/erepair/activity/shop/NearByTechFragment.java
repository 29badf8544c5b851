/*
 * Shows a map centred on the device's location and marks nearby technicians fetched from the
 * server. A location client started in onCreate sends each fix to MyLocationListener. The listener
 * updates the map's location layer, moves the camera and requests nearby technicians, and
 * mNearByTechsListener then redraws the markers. The publish button opens PublishTaskActivity only
 * when the logged-in user's shopCertified equals CERTIFIED_STATUS_SUCCESS; for any other status a
 * dialog explains why. Every onStart after the first asks for a new fix, and the map view's
 * lifecycle is forwarded in onPause, onResume and onDestroy.
 */
package com.solvemex.erepair.activity.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseFragment;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.NearByTechList;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.LocationHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.ArrayList;
import java.util.List;

public class NearByTechFragment extends BaseFragment {

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * The location client and its listener are created in onCreate and released in onDestroy.
     */
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    public Button mPublishButton;

    private BitmapDescriptor      mCurrentMarker;

    private List<LatLng>          mLatLngList;
    /**
     * Stays true until the first onStart, which lets that call skip a second location request.
     */
    private boolean               mIsFirstCreate;

    private View                mRootView;

    public NearByTechFragment() {
        mLatLngList = new ArrayList<>();
        mIsFirstCreate = true;
    }

    public static NearByTechFragment newInstance() {
        NearByTechFragment fragment = new NearByTechFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        LocationHelper.configLocationClient(mLocationClient);
        mMyLocationListener = new MyLocationListener();
        // The listener is registered before start(), so the first fix delivered by the client
        // already reaches MyLocationListener.
        mLocationClient.registerLocationListener(mMyLocationListener);
        // 开始定位
        mLocationClient.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = View.inflate(getActivity(), R.layout.fragment_nearby_tech, null);

        // 隐藏百度地图的放大缩小按钮
        mMapView = (MapView) mRootView.findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        // 更改地图的放大级别
        mBaiduMap = mMapView.getMap();
        // This zoom applies only until the first fix, when onReceiveLocation animates the map to a
        // zoom based on getMaxZoomLevel.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0F);
        mBaiduMap.setMapStatus(msu);
        // 开启地图的定位图层
        mBaiduMap.setMyLocationEnabled(true);

        UiSettings mapUISettings = mBaiduMap.getUiSettings();
        mapUISettings.setRotateGesturesEnabled(false);
        mapUISettings.setCompassEnabled(false);

        mPublishButton = (Button) mRootView.findViewById(R.id.publish_button);
        mPublishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = GlobalContext.getInstance().getLoginUser();
                // The certification status is read when the button is clicked, not when the view
                // is created, so a status that changes later still takes effect.
                if (userInfo.shopCertified == UserInfo.CERTIFIED_STATUS_SUCCESS) {
                    Intent intent = new Intent(getActivity(), PublishTaskActivity.class);
                    startActivity(intent);
                } else {
                    showShopCertifyDialog(userInfo.shopCertified);
                }
            }
        });

        return mRootView;
    }

    private void showShopCertifyDialog(int shopCertified) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String message;
        // Three messages: not certified, still under review, and review failed. Any other value
        // that is not success falls into the review-failed message.
        if (shopCertified == UserInfo.CERTIFIED_STATUS_NONE) {
            message = "您还没有进行店主认证，不能发布任务";
        } else if (shopCertified == UserInfo.CERTIFIED_STATUS_PROCESS) {
            message = "您的认证还在审核中，暂时还不能发布任务";
        } else {
            message = "您的店主认证信息审核失败，暂时还不能发布任务";
        }
        builder.setTitle("认证提醒").setMessage(message)
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private ErepaireListener<NearByTechList> mNearByTechsListener = new ErepaireListener<NearByTechList>(NearByTechList.class) {
        @Override
        public void onSuccess(NearByTechList result) {
            // 清除所有Marker点
            mBaiduMap.clear();
            // One marker is added per technician at that technician's latitude and longitude, and
            // an empty list leaves the map with no markers.
            for (NearByTechList.NearByTech nearByTech : result.getNearByTechList()) {
                //定义Maker坐标点
                LatLng point = new LatLng(nearByTech.latitude, nearByTech.longitude);

                //构建Marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.tech_marker);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);
                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option);
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            // The server's error message is shown through UIUtils.showMsg, and the existing
            // markers stay on the map.
            UIUtils.showMsg(getActivity(), errMsg);
        }
    };

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            double longitude = location.getLongitude();  // 经度
            double latitude = location.getLatitude();   // 纬度
            String cityCode = location.getCityCode();   // 城市code
            // A fix counts as valid only when neither coordinate is Double.MIN_VALUE; otherwise
            // getLocType picks the error message below.
            if (longitude != Double.MIN_VALUE && latitude != Double.MIN_VALUE) {
                // Accuracy comes from the fix's radius, and the direction is fixed at 0.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(0)
                        .latitude(latitude)
                        .longitude(longitude)
                        .build();

                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                // 自定义图标
                mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);

                // 设置显示模式，和定位图标
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                        true, mCurrentMarker);
                // NORMAL mode with the custom marker is set again on each fix, together with the
                // new location data.
                mBaiduMap.setMyLocationConfigeration(config);

                // 更新地图的视角为当前GPS所在的位置
                float maxZoomLevel = mBaiduMap.getMaxZoomLevel();
                LatLng position = new LatLng(latitude, longitude);
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(position, maxZoomLevel - 3);
                mBaiduMap.animateMapStatus(u);

                // 获取周边的技师
                ServerAPIManager.getInstance().getNearByTech(longitude, latitude, cityCode,
                        mNearByTechsListener, getDefaultErrorListener());
            } else {
                if (location.getLocType() == BDLocation.TypeServerError) {
                    UIUtils.showMsg(getActivity(), "服务端网络定位失败");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    UIUtils.showMsg(getActivity(), "网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    UIUtils.showMsg(getActivity(), "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                } else {
                    // Location types other than the three checked above all show the same network
                    // message.
                    UIUtils.showMsg(getActivity(), "无法连接到网络");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first onStart skips this because onCreate has just called start(); later starts,
        // such as returning from PublishTaskActivity, ask for a new fix.
        if (mIsFirstCreate) {
            mIsFirstCreate = false;
        } else {
            mLocationClient.requestLocation();
        }
    }

    @Override
    public void onPause() {
        // MapView needs its own pause and resume calls, passed on from the fragment's lifecycle.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        super.onDestroy();
        // The client is stopped before its listener is removed, so location delivery ends first,
        // and the map view is destroyed last.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
