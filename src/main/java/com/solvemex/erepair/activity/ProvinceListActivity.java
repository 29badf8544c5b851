/*
 * Lets the user pick a province and then a city, and returns both to the caller. Area data comes
 * from the ServerParamCenter cache when it holds data; otherwise it is downloaded and saved.
 * AreaCenter turns the data into first-level areas for the adapter. A tap opens CityListActivity
 * for results, and onActivityResult adds the chosen province to the city result and passes it
 * back. The previously chosen province is marked in the adapter, and its city id is forwarded only
 * if that same province is picked again.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.adapter.AreaListAdapter;
import com.solvemex.erepair.business.AreaCenter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.model.Area;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;

/**
 * 省份选择.
 * 
 */
public class ProvinceListActivity extends BaseActivity {
	@InjectView(R.id.province_list) ListView mProvinceListView;

	private AreaCenter mAreaCenter;
	private AreaListAdapter mAreaAdapter;
	
	/**
	 * Earlier selection from the caller's intent. Either one may be absent.
	 */
	private String mProvinceId, mCityId;
	/**
	 * Saved at tap time so onActivityResult can attach it to the city result.
	 */
	private Area mSelectProvince;

	public static final int REQUEST_CODE_SELECT_CITY = 301;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_list);
		ButterKnife.inject(this);
		
		setTitle(getResources().getDrawable(R.drawable.title_back), getString(R.string.select_area), "");
		
		Intent intent = getIntent();
		mProvinceId = intent.getStringExtra("provinceid");
		mCityId = intent.getStringExtra("cityid");
		
		mAreaCenter = new AreaCenter();
		
		setupView();
		loadData();
	}

	private void setupView() {
		mAreaAdapter = new AreaListAdapter(this);
		mAreaAdapter.setSelectAreaId(mProvinceId);
		mProvinceListView.setAdapter(mAreaAdapter);
		mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
				// 进入市列表
				mSelectProvince = (Area)mAreaAdapter.getItem(index);
				Intent intent = new Intent(ProvinceListActivity.this, CityListActivity.class);
				intent.putExtra("provinceid", mSelectProvince.id);
				// The old city selection carries over only when the same province is reopened. Any
				// other province opens without a preselected city.
				if (mSelectProvince.id.equals(mProvinceId)) {
					intent.putExtra("cityid", mCityId);
				}
				startActivityForResult(intent, REQUEST_CODE_SELECT_CITY);
			}
			
		});
	}
	
	private void loadData() {
		int serverParamType = ServerParamList.PARAM_TYPE_AREA;
		ServerParamList.ServerParam serverParam = ServerParamCenter.Instance.loadServerParamByType(serverParamType);
		// The cache is used only when it is present and holds data. Otherwise the list is filled
		// from the network.
		if (serverParam != null && serverParam.haveData()) {
			mAreaCenter.initAreaList(serverParam);
			mAreaAdapter.updateData(mAreaCenter.getFirstLevelArea());
			ServerParamCenter.Instance.updateServerParam(serverParam);
		} else {
			requestAreaList();
		}
	}

	private void requestAreaList() {
		showCommonProgressDialog(getString(R.string.loading));
		ServerAPIManager.getInstance().downloadServerParam(String.valueOf(ServerParamList.PARAM_TYPE_AREA),
				mAreaListListener, getDefaultErrorListener());
	}

	private ErepaireListener<ServerParamList> mAreaListListener = new ErepaireListener<ServerParamList>(ServerParamList.class) {

		@Override
		public void onSuccess(ServerParamList response) {
			dismissCommonProgressDialog();
			
			// Saved before building the list, so loadData on a later visit can use the cache.
			ServerParamCenter.Instance.saveServerParam(response);
			mAreaCenter.initAreaList(response.getServerParamByType(ServerParamList.PARAM_TYPE_AREA));
			mAreaAdapter.updateData(mAreaCenter.getFirstLevelArea());
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			// The dialog is closed and the server message shown; the list stays empty.
			dismissCommonProgressDialog();
			UIUtils.showMsg(ProvinceListActivity.this, errMsg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_SELECT_CITY) {
				// Adds the province to the city screen's result intent and returns it as this
				// screen's result, ending the selection chain.
				data.putExtra("province", mSelectProvince);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the area data built for this screen.
		mAreaCenter.clear();
	}
	
}
