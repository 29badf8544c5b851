/*
 * Lets the user pick one or more complaint reasons and returns them to the calling screen.
 * initData uses a cached server parameter for complaint reasons when it holds data, and otherwise
 * downloads the parameter. Either path feeds ComplaintReasonCenter, which builds
 * mComplaintReasons, and then refreshes the adapter. Reasons passed in under KEY_COMPLAINT_REASON
 * seed the adapter's selection set, and each row click toggles a reason in that set. Confirming
 * returns the selection as RESULT_OK under the same key, but refuses an empty selection.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ComplaintReasonCenter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.model.ComplaintReason;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.ComplaintReasonItemView;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 投诉原因列表界面
 */
public class ComplaintReasonListActivity extends BaseActivity {
    /**
     * The same key carries the preselected reasons in and the chosen reasons back out.
     */
    public static final String KEY_COMPLAINT_REASON = "select_complaint_reason";

    @InjectView(R.id.complaint_reason_list)
    ListView mComplaintReasonListView;
    @InjectView(R.id.select_confirm)
    Button mSelectConfirmButton;

    private ComplaintReasonsAdapter mAdapter = new ComplaintReasonsAdapter();

    /**
     * Null until data loads. The adapter's getCount treats null as an empty list.
     */
    private List<ComplaintReason> mComplaintReasons;
    private ComplaintReasonCenter mComplaintCenter = new ComplaintReasonCenter();
    private ErepaireListener<ServerParamList> mComplaintReasonsListener = new ErepaireListener<ServerParamList>(ServerParamList.class) {
        @Override
        public void onSuccess(ServerParamList result) {
            dismissCommonProgressDialog();
            // Saving the downloaded parameter lets the next visit take the cached branch in
            // initData.
            ServerParamCenter.Instance.saveServerParam(result);
            mComplaintCenter.initComplaintReasonList(result.getServerParamByType(ServerParamList.PARAM_TYPE_COMPLAINT));
            mComplaintReasons = mComplaintCenter.getComplaintReasons();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            // A business error closes the dialog and shows the server message. The list stays
            // empty.
            dismissCommonProgressDialog();
            UIUtils.showMsg(ComplaintReasonListActivity.this, errMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_reason_list);
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.complaint_reason));
        final List<ComplaintReason> complaintReasons = getIntent().getParcelableArrayListExtra(KEY_COMPLAINT_REASON);
        // Seeding happens before the list is attached and filled, so the first drawing already
        // shows the checked rows.
        mAdapter.setSelectReasons(complaintReasons);
        setupView();
        initData();
    }

    private void setupView() {
        mComplaintReasonListView.setAdapter(mAdapter);
        mComplaintReasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ComplaintReasonItemView itemView = (ComplaintReasonItemView) view;
                // The row's check mark and the adapter's set are toggled together, which keeps the
                // visible state and the returned selection in step.
                itemView.switchChecked();
                mAdapter.onItemClicked(position);
            }
        });

        mSelectConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<ComplaintReason> complaintReasons = mAdapter.getSelectedComplaintReasons();
                // With nothing selected the screen shows a prompt and stays open, so no result is
                // set.
                if (complaintReasons.size() <= 0) {
                    UIUtils.showMsg(ComplaintReasonListActivity.this, "请选择投诉原因");
                } else {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra(KEY_COMPLAINT_REASON, complaintReasons);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    private void initData() {
        ServerParamList.ServerParam complaintReasonParam = ServerParamCenter.Instance.loadServerParamByType(ServerParamList.PARAM_TYPE_COMPLAINT);
        // A cached parameter with no data is handled like a missing one and falls through to the
        // download.
        if (complaintReasonParam != null && complaintReasonParam.haveData()) {
            mComplaintCenter.initComplaintReasonList(complaintReasonParam);
            mComplaintReasons = mComplaintCenter.getComplaintReasons();
            mAdapter.notifyDataSetChanged();
            ServerParamCenter.Instance.updateServerParam(complaintReasonParam);
        } else {
            requestComplaintReasonList();
        }
    }

    private void requestComplaintReasonList() {
        showCommonProgressDialog(getString(R.string.loading));
        // The parameter type is sent as its decimal string form.
        ServerAPIManager.getInstance().downloadServerParam(String.valueOf(ServerParamList.PARAM_TYPE_COMPLAINT), mComplaintReasonsListener, getDefaultErrorListener());
    }

    /**
     * 投诉原因的Adapter
     */
    private class ComplaintReasonsAdapter extends BaseAdapter {

        /**
         * A HashSet, so matching a preselected reason from the Intent against a loaded one depends
         * on ComplaintReason's equals and hashCode. Duplicates collapse into one entry.
         */
        private HashSet<ComplaintReason> mSelectReasons = new HashSet<ComplaintReason>();

        @Override
        public int getCount() {
            return mComplaintReasons == null ? 0 : mComplaintReasons.size();
        }

        @Override
        public Object getItem(int position) {
            // Assumes the list has loaded. It is reached only for positions below getCount.
            return mComplaintReasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A new row is built on every call and convertView is ignored. The check state is
            // always taken from mSelectReasons.
            ComplaintReasonItemView complaintReasonItemView = new ComplaintReasonItemView(ComplaintReasonListActivity.this);
            ComplaintReason complaintReason = mComplaintReasons.get(position);
            complaintReasonItemView.update(complaintReason, mSelectReasons.contains(complaintReason));
            return complaintReasonItemView;
        }

        /**
         * Toggles membership: a reason already selected is removed, otherwise it is added.
         */
        public void onItemClicked(int position) {
            ComplaintReason complaintReason = mComplaintReasons.get(position);
            if (mSelectReasons.contains(complaintReason)) {
                mSelectReasons.remove(complaintReason);
            } else {
                mSelectReasons.add(complaintReason);
            }
        }

        public ArrayList<ComplaintReason> getSelectedComplaintReasons() {
            // Copies the set into a new list whose order follows HashSet iteration, not the order
            // shown on screen.
            ArrayList<ComplaintReason> complaintReasons = new ArrayList<ComplaintReason>();
            for (ComplaintReason complaintReason : mSelectReasons) {
                complaintReasons.add(complaintReason);
            }
            return complaintReasons;
        }

        public void setSelectReasons(List<ComplaintReason> complaintReasons) {
            // A null or empty list leaves the current selection untouched. Otherwise it replaces
            // the selection entirely.
            if (complaintReasons != null && !complaintReasons.isEmpty()) {
                mSelectReasons.clear();
                mSelectReasons.addAll(complaintReasons);
            }
        }
    }
}
