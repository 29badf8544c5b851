/*
 * Lets the user pick a car type and hands it back to the caller as the activity result. Car types
 * come from a cached server parameter when it holds data, otherwise from a download behind a
 * progress dialog. Either path fills CarTypeCenter and shows its first level in the adapter. A
 * letter side bar scrolls the list to the section for the touched letter, and a tap on a row
 * returns that row's CarType under the "cartype" extra.
 */
package com.solvemex.erepair.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.adapter.CarTypeListAdapter;
import com.solvemex.erepair.business.CarTypeCenter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.SideBar;
import com.solvemex.erepair.volley.ErepaireListener;

public class PubTaskCarTypeActivity extends BaseActivity {
	@InjectView(R.id.car_type_list)
	ListView mCarTypeListView;
	@InjectView(R.id.letter_sidebar)
	SideBar mLetterSideBar;

	private CarTypeCenter mCarTypeCenter;
	private CarTypeListAdapter mCarTypeListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubtask_select_cartype);
		// Must run before setupView, which uses the injected list and side bar.
		ButterKnife.inject(this);
		setTitle(getResources().getDrawable(R.drawable.title_back), getString(R.string.select_cartype), "");

		// Created before initData, which fills it from cached or downloaded data.
		mCarTypeCenter = new CarTypeCenter();

		setupView();
		initData();
	}

	private void setupView() {
		mCarTypeListAdapter = new CarTypeListAdapter(this, false);
		mCarTypeListView.setAdapter(mCarTypeListAdapter);
		mCarTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cast to Parcelable so putExtra stores the item as a parcel the caller can read
				// back under "cartype".
				CarType item = (CarType) mCarTypeListAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("cartype", (Parcelable) item);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		mLetterSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used; the adapter gives -1
				// when no row falls under it, and the list then stays where it is.
				int position = mCarTypeListAdapter.getPositionForSection((s.charAt(0)));
				if (position != -1) {
					mCarTypeListView.setSelection(position);
		        }
			}
		});
	}

	private void initData() {
		// The cached copy is used only when it exists and holds data; in every other case the list
		// is downloaded.
		ServerParamList.ServerParam serverParam = ServerParamCenter.Instance.loadServerParamByType(ServerParamList.PARAM_TYPE_CAR_TYPE);
		if (serverParam != null && serverParam.haveData()) {
			mCarTypeCenter.initCarTypeList(serverParam);
			mCarTypeListAdapter.update(mCarTypeCenter.getFirstLevelCarType());
			// Hands the cached parameter back to ServerParamCenter after the list has been built
			// from it.
			ServerParamCenter.Instance.updateServerParam(serverParam);
		} else {
			requestCarTypeList();
		}
	}

	private void requestCarTypeList() {
		// The dialog stays up until onSuccess or onBusinessError closes it.
		showCommonProgressDialog(this.getString(R.string.loading));
		ServerAPIManager.getInstance().downloadServerParam(String.valueOf(ServerParamList.PARAM_TYPE_CAR_TYPE), mCarTypeListListener, getDefaultErrorListener());
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clears the car type data built for this screen.
		mCarTypeCenter.clear();
	}

	/**
	 * Assigned when the activity is constructed, so it exists before onCreate can start a
	 * download.
	 */
	private ErepaireListener<ServerParamList> mCarTypeListListener = new ErepaireListener<ServerParamList>(ServerParamList.class) {
		@Override
		public void onSuccess(ServerParamList data) {
			dismissCommonProgressDialog();
			// Saved before the list is built, so a later visit can take the cached path.
			ServerParamCenter.Instance.saveServerParam(data);
			mCarTypeCenter.initCarTypeList(data.getServerParamByType(ServerParamList.PARAM_TYPE_CAR_TYPE));
			mCarTypeListAdapter.update(mCarTypeCenter.getFirstLevelCarType());
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			// A business error closes the dialog and shows the server message; the list stays empty.
			dismissCommonProgressDialog();
			UIUtils.showMsg(PubTaskCarTypeActivity.this, errMsg);
		}
	};
}
