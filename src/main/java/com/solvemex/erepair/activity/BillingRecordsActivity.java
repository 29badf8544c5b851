/*
 * Shows the user's billing records as a paged list. onCreate requests page 1 behind a progress
 * dialog, and a load-more footer requests the next page when clicked. One shared listener handles
 * every page: page 1 replaces the list, and later pages are appended. When a later page fails, the
 * page counter is rolled back, so the next click asks for the same page again. updateView switches
 * between the list and the empty view.
 */
package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.BillingRecordList;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.BillingRecordItemView;
import com.solvemex.erepair.view.CommonEmptyView;
import com.solvemex.erepair.view.CommonLoadMoreView;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.ArrayList;
import java.util.List;

public class BillingRecordsActivity extends BaseActivity {
  @InjectView(R.id.records_list) ListView mRecordsListView;
  @InjectView(R.id.emptyView) CommonEmptyView mEmptyView;

  BillingRecordAdapter mAdapter;
  List<BillingRecordList.BillingRecord> mBillingRecordList = new ArrayList<BillingRecordList.BillingRecord>();
  private CommonLoadMoreView mLoadMoreView;
  /**
   * The 1-based number of the page last requested; the listener reads it when a response arrives
   * to tell the first page from later ones.
   */
  private int page = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_billing_records);
    ButterKnife.inject(this);
    setTitleHasBack(getString(R.string.billing_records));

    setupView();
    requestBillingRecords();
  }

  private void setupView() {
    mAdapter = new BillingRecordAdapter();
    mRecordsListView.setAdapter(mAdapter);
    mLoadMoreView = new CommonLoadMoreView(this);
    mLoadMoreView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mLoadMoreView.canLoadMore()) {
          loadMoreData();
        }
      }
    });
    mRecordsListView.addFooterView(mLoadMoreView);
    // The footer stays hidden until updateView sees at least one record.
    mLoadMoreView.setVisibility(View.GONE);
  }

  private void requestBillingRecords() {
    // Resetting to 1 makes the response replace the list instead of appending to it.
    page = 1;
    showCommonProgressDialog(getString(R.string.loading));
    ServerAPIManager.getInstance().getBillingRecords(page,
        getBillingRecordsListener, getDefaultErrorListener());
  }

  private void loadMoreData() {
    // The counter moves forward before the request; the error paths move it back.
    page++;
    mLoadMoreView.setLoadingMode();
    ServerAPIManager.getInstance().getBillingRecords(page,
        getBillingRecordsListener, getDefaultErrorListener());
  }

  private void updateView() {
    // The load-more footer is made visible only in the non-empty branch.
    if (mBillingRecordList.isEmpty()) {
      mRecordsListView.setVisibility(View.GONE);
      mEmptyView.setVisibility(View.VISIBLE);
      mEmptyView.showNoContentView("暂无账单记录");
    } else {
      mLoadMoreView.setVisibility(View.VISIBLE);
      mRecordsListView.setVisibility(View.VISIBLE);
      mEmptyView.setVisibility(View.GONE);
    }
    mAdapter.notifyDataSetChanged();
  }

  private ErepaireListener<BillingRecordList> getBillingRecordsListener =
      new ErepaireListener<BillingRecordList>(BillingRecordList.class) {
        @Override
        public void onSuccess(BillingRecordList result) {
          // A page shorter than PAGE_NUM is taken as the last one. A full page keeps the footer
          // loadable, and if no records remain, the next click returns a short page that switches
          // it to no-data.
          if (result.getBillingRecords().size() < GlobalConstants.PAGE_NUM) {
            mLoadMoreView.setNodataMode();
          } else {
            mLoadMoreView.setNormalMode();
          }
          if (page == 1) {
            dismissCommonProgressDialog();
            // The field is pointed at the result's own list; the adapter reads the field on every
            // call, so it sees the new list after notifyDataSetChanged.
            mBillingRecordList = result.getBillingRecords();
          } else {
            mBillingRecordList.addAll(result.getBillingRecords());
          }
          updateView();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
          // A failed first page only closes the dialog, while a failed later page undoes the
          // increment and re-enables the footer.
          if (page == 1) {
            dismissCommonProgressDialog();
          } else {
            page--;
            mLoadMoreView.setNormalMode();
          }
          UIUtils.showMsg(BillingRecordsActivity.this, errMsg);
        }
      };

  /**
   * Reached through the default error listener, after the base class has shown the message and
   * closed the dialog. For example, if page 3 fails, page goes back to 2 and the next click
   * requests 3 again.
   */
  @Override
  protected void onRequestError(String errorMsg) {
    super.onRequestError(errorMsg);
    if (page > 1) {
      page--;
      mLoadMoreView.setNormalMode();
    }
  }

  /**
   * Reads mBillingRecordList directly in each method, so replacing that field takes effect without
   * rebuilding the adapter.
   */
  private class BillingRecordAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return mBillingRecordList.size();
    }

    @Override
    public Object getItem(int position) {
      return mBillingRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      BillingRecordItemView itemView;
      // Rows handed back for reuse were created here as BillingRecordItemView, so the cast holds,
      // and each row is refilled from the record at its position.
      if (convertView == null) {
        itemView = new BillingRecordItemView(BillingRecordsActivity.this);
      } else {
        itemView = (BillingRecordItemView) convertView;
      }
      BillingRecordList.BillingRecord record = mBillingRecordList.get(position);
      itemView.updateContent(record);
      return itemView;
    }
  }
}
