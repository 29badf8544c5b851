/*
 * Shows the second-level areas under the province passed in the intent and returns the one tapped.
 * onCreate reads the province and current city ids. setupView builds the adapter with the current
 * city marked and wires taps, then loadData fills the adapter from AreaCenter. A tap puts the
 * chosen Area under "city" in the result intent and finishes with RESULT_OK.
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
import com.solvemex.erepair.model.Area;

import java.util.List;

public class CityListActivity extends BaseActivity {
	@InjectView(R.id.city_list)
	ListView mCityListView;

	private String mProvinceId;
	private String mCityId;
	private AreaListAdapter mAreaAdapter;
	private AreaCenter mAreaCenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		ButterKnife.inject(this);
		setTitle(getResources().getDrawable(R.drawable.title_back),
				getString(R.string.select_area), "");
		Intent intent = getIntent();
		mProvinceId = intent.getStringExtra("provinceid");
		mCityId = intent.getStringExtra("cityid");
		mAreaCenter = new AreaCenter();
		setupView();
		// setupView must run first, since loadData writes into the adapter it creates.
		loadData();
	}
	
	private void setupView(){
		mAreaAdapter = new AreaListAdapter(this);
		mAreaAdapter.setSelectAreaId(mCityId);
		mCityListView.setAdapter(mAreaAdapter);
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The item is cast to Area, so the adapter must hold Area objects for the result
				// to be readable.
				intent.putExtra("city", (Area)mAreaAdapter.getItem(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private void loadData(){
		List<Area> cityList = mAreaCenter.getSecondLevelArea(mProvinceId);
		mAreaAdapter.updateData(cityList);
	}

}
