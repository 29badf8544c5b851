/*
 * Lets the user pick car types from a list that starts with the selection passed in under
 * KEY_SELECT_CARTYPES, and returns the chosen types under the same key. onCreate injects the views
 * and builds the adapter from the incoming selection. It then fills the adapter with first-level
 * car types, taken from the cached server parameter or, when no cached data exists, downloaded
 * first. The letter sidebar scrolls the list to a letter's first position, item taps toggle checks
 * through the adapter, and the select button sends the adapter's selection back as the result.
 * CarTypeCenter holds the parsed types for the activity's lifetime and is cleared in onDestroy.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.R;
import com.solvemex.erepair.adapter.CarTypeListAdapter;
import com.solvemex.erepair.business.CarTypeCenter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.SelectCarTypeItemView;
import com.solvemex.erepair.view.SideBar;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.ArrayList;

public class SelectCarTypeActivity extends BaseActivity {
    /**
     * The same extra key carries the incoming preselection and the returned selection, so the
     * caller reads its result with the key it sent.
     */
    public static final String KEY_SELECT_CARTYPES = "select_cartypes";

    @InjectView(R.id.car_type_list)
    ListView mCarTypeListView;

    @InjectView(R.id.letter_sidebar)
    SideBar mLetterSideBar;

    /**
     * Created in setupView before initData or the download callback call update on it, so the
     * order of steps in onCreate matters.
     */
    private CarTypeListAdapter mCarTypeListAdapter;

    private CarTypeCenter mCarTypeCenter;

    /**
     * Handles the reply to the download started in requestCarTypeList. On success it parses the
     * car-type parameter from the response into mCarTypeCenter and shows its first level.
     */
    private ErepaireListener<ServerParamList> mCarTypeListListener = new ErepaireListener<ServerParamList>(ServerParamList.class) {
        @Override
        public void onSuccess(ServerParamList result) {
            dismissCommonProgressDialog();
            //保存车型参数
            ServerParamCenter.Instance.saveServerParam(result);

            mCarTypeCenter.initCarTypeList(result.getServerParamByType(ServerParamList.PARAM_TYPE_CAR_TYPE));
            mCarTypeListAdapter.update(mCarTypeCenter.getFirstLevelCarType());
        }

        // The dialog is closed, the server message shown, and the list keeps whatever the adapter
        // was built with.
        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(SelectCarTypeActivity.this, errMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cartype);

        ButterKnife.inject(this);

        setTitleHasBack(getString(R.string.select_cartype));

        // Must exist before initData hands it the car-type parameter.
        mCarTypeCenter = new CarTypeCenter();

        setupView();

        initData();
    }

    private void setupView() {
        // This is null when the caller sent no extra, and the adapter receives it as it is.
        ArrayList<CarType> selectCarTypes = getIntent().getParcelableArrayListExtra(KEY_SELECT_CARTYPES);

        mCarTypeListAdapter = new CarTypeListAdapter(this, selectCarTypes);
        mCarTypeListView.setAdapter(mCarTypeListAdapter);

        mCarTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter's rows are SelectCarTypeItemView. The row's checked
                // state is flipped here, and the adapter is given the position so that its
                // selection stays in step with the row.
                SelectCarTypeItemView itemView = (SelectCarTypeItemView) view;
                itemView.switchChecked();
                mCarTypeListAdapter.onItemClicked(position);
            }
        });

        mLetterSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mCarTypeListAdapter.getPositionForSection(s.charAt(0));
                // -1 means no item starts with that letter, and the list is then left where it is.
                if (position != -1) {
                    mCarTypeListView.setSelection(position);
                }
            }
        });

    }

    private void initData() {
        ServerParamList.ServerParam carTypeParam = ServerParamCenter.Instance.loadServerParamByType(ServerParamList.PARAM_TYPE_CAR_TYPE);
        // A cached parameter is used only if it exists and has data. Otherwise the list keeps the
        // adapter's initial contents until the download reply arrives.
        if (carTypeParam != null && carTypeParam.haveData()) {
            mCarTypeCenter.initCarTypeList(carTypeParam);
            mCarTypeListAdapter.update(mCarTypeCenter.getFirstLevelCarType());
            ServerParamCenter.Instance.updateServerParam(carTypeParam);
        } else {
            requestCarTypeList();
        }
    }

    private void requestCarTypeList() {
        // mCarTypeListListener dismisses this dialog on success and on business errors.
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().downloadServerParam(String.valueOf(ServerParamList.PARAM_TYPE_CAR_TYPE),
                mCarTypeListListener,
                getDefaultErrorListener());
    }

    @OnClick(R.id.select_button)
    void selectCarType() {
        // Sends back whatever the adapter reports as selected with RESULT_OK, even when that is
        // nothing.
        ArrayList<CarType> selectCarTypes = mCarTypeListAdapter.getSelectedCarType();

        Intent data = new Intent();
        data.putParcelableArrayListExtra(KEY_SELECT_CARTYPES, selectCarTypes);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCarTypeCenter.clear();
    }
}
