/*
 * Searches tasks by keyword on a screen with its own back and search views instead of a title bar.
 * Tapping the search icon sends the keyword and the last known location to the server. The result
 * fills the list adapter, and either the list or the empty view is shown. Business errors close
 * the progress dialog and show the server's message.
 */
package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.adapter.NearbyTasksAdapter;
import com.solvemex.erepair.business.ErepaireLocationManager;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.TechTaskList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;

public class SearchTaskActivity extends BaseActivity {

    @InjectView(R.id.search_back)
    ImageView mSearchBackView;
    @InjectView(R.id.search_edit)
    EditText mSearchEdit;
    @InjectView(R.id.search_icon)
    ImageView mSearchImageView;
    @InjectView(R.id.recycler_view)
    ListView mTaskListView;
    @InjectView(R.id.empty_view)
    View mEmptyView;

    private LinearLayoutManager mLayoutManager;
    private NearbyTasksAdapter mAdapter;

    private ErepaireListener<TechTaskList> mSearchTasksListener = new ErepaireListener<TechTaskList>(TechTaskList.class) {
        @Override
        public void onSuccess(TechTaskList techTaskList) {
            dismissCommonProgressDialog();

            updateView(techTaskList);
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(SearchTaskActivity.this, errMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_task);
        ButterKnife.inject(this);

        setupView();
    }

    private void setupView() {
        // Five dp is converted to pixels for the current density and applied as horizontal padding
        // only.
        int EditPadding = UIUtils.dpToPx(this, 5);
        mSearchEdit.setPadding(EditPadding, 0, EditPadding, 0);

        mAdapter = new NearbyTasksAdapter(this);
        mTaskListView.setAdapter(mAdapter);

        mSearchBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTask();
            }
        });
    }

    private void searchTask() {
        String key = mSearchEdit.getEditableText().toString();
        // TextUtils.isEmpty is true only for an empty string, so a keyword of spaces is still
        // sent.
        if (TextUtils.isEmpty(key)) {
            UIUtils.showMsg(this, "请输入搜索关键词");
        } else {
            // The keyboard is hidden before the progress dialog shows, so it does not cover the
            // dialog or the results.
            UIUtils.hideSystemKeyBoard(this, mSearchEdit);
            showCommonProgressDialog("搜索中");
            ServerAPIManager.getInstance().searchTask(ErepaireLocationManager.getLatestKnownLocation(), key, mSearchTasksListener, getDefaultErrorListener());
        }
    }

    private void updateView(TechTaskList techTaskList) {
        // The adapter gets the new list in both branches, so it always matches the latest search
        // even when the list is hidden. Only the order and which view is visible differ.
        if (techTaskList.isEmpty()) {
            mAdapter.updateData(techTaskList.getTaskList(), ErepaireLocationManager.getLatestKnownLocation());
            mTaskListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mTaskListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mAdapter.updateData(techTaskList.getTaskList(), ErepaireLocationManager.getLatestKnownLocation());
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
}
