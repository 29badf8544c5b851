/*
 * Lists orders that can be invoiced, lets the user pick some or all of them, and passes the picked
 * task ids and their summed money to an invoice editing screen. The list comes from the server
 * through mOrderListListener. Picks live in mSelectOrders, with mTotalMoney kept as their sum, and
 * updateList redraws the bottom bar, empty view, select-all box and summary from that shared
 * state. When the edit screen returns RESULT_OK, the picks are reset and the list is loaded again.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.InvoiceOrderList;
import com.solvemex.erepair.model.Order;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.utils.UrlHelper;
import com.solvemex.erepair.view.InvoiceOrderItemView;
import com.solvemex.erepair.volley.ErepaireListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class InvoiceOrderListActivity extends BaseActivity {
    /**
     * onActivityResult reloads only for results that carry this request code.
     */
    private static final int REQUEST_CODE_INVOICE_EDIT = 301;

    @InjectView(R.id.invoice_order_list) ListView mOrderListView;
    @InjectView(R.id.empty_view) View mEmptyView;
    @InjectView(R.id.bottom_bar) View mBottomBarView;
    @InjectView(R.id.all_check_layout) View mAllSelectView;
    @InjectView(R.id.all_select) CheckBox mAllSelectCheck;
    @InjectView(R.id.select_desc) TextView mSelectDescView;
    @InjectView(R.id.next_step) Button mNextStepButton;

    private InvoiceOrdersAdapter mInvoiceAdapter;
    private List<Order> mInvoiceOrders = new ArrayList<>();
    /**
     * Membership checks rely on how Order compares for equality. Every add or remove here also
     * updates mTotalMoney, so the total stays the sum of the picked orders' money.
     */
    private HashSet<Order> mSelectOrders = new HashSet<>();
    private int mTotalMoney = 0;
    private int mPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_order_list);
        ButterKnife.inject(this);
        setTitle(getResources().getDrawable(R.drawable.title_back), getString(R.string.apply_invoice) , getString(R.string.invoice_history));

        // setupView runs before the request so that the adapter already exists when the listener
        // calls updateList.
        setupView();
        requestInvoiceOrders();
    }

    private void setupView(){
        mInvoiceAdapter = new InvoiceOrdersAdapter();
        mOrderListView.setAdapter(mInvoiceAdapter);
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped order. With 30 already picked, tapping an unpicked order
                // worth 50 raises mTotalMoney to 80, and tapping it again brings it back to 30.
                // The row is redrawn directly, so updateList skips the full adapter refresh.
                Order orderInfo = mInvoiceOrders.get(position);
                if (mSelectOrders.contains(orderInfo)) {
                    mSelectOrders.remove(orderInfo);
                    mTotalMoney -= orderInfo.money;
                    ((InvoiceOrderItemView) view).updateContent(orderInfo, false);
                } else {
                    mSelectOrders.add(orderInfo);
                    mTotalMoney +=orderInfo.money;
                    ((InvoiceOrderItemView) view).updateContent(orderInfo, true);
                }
                updateList(false);
            }
        });
        mSelectDescView.setText(getString(R.string.invoice_select_desc, 0, 0));
        // The checkbox itself takes no taps; the surrounding layout handles them and sets its
        // state.
        mAllSelectCheck.setEnabled(false);
        mAllSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the current one. Checking picks every listed
                // order and recomputes the total from zero, unchecking clears both, and then every
                // row is redrawn.
                boolean isChecked = mAllSelectCheck.isChecked() ? false : true;
                mAllSelectCheck.setChecked(isChecked);
                if (isChecked) {
                    mSelectOrders.clear();
                    mSelectOrders.addAll(mInvoiceOrders);
                    mTotalMoney = 0;
                    for (Order orderInfo : mSelectOrders) {
                        mTotalMoney += orderInfo.money;
                    }
                } else {
                    mSelectOrders.clear();
                    mTotalMoney = 0;
                }
                updateList(true);
            }
        });
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectOrders.size() <= 0) {
                    UIUtils.showMsg(InvoiceOrderListActivity.this, "请先选择开发票订单");
                } else {
                    Intent intent = new Intent(InvoiceOrderListActivity.this, InvoiceEditActivity.class);
                    StringBuilder taskIdsBuilder = new StringBuilder();
                    // Ids are joined in the set's iteration order, not list order. For example,
                    // ids 11 and 12 give "11,12,", and the trailing comma is then cut to give
                    // "11,12". The size check above ensures there is a character to delete.
                    for (Order order : mSelectOrders) {
                        taskIdsBuilder.append(order.taskId).append(",");
                    }
                    taskIdsBuilder.deleteCharAt(taskIdsBuilder.length()-1);
                    intent.putExtra("task_ids", taskIdsBuilder.toString());
                    intent.putExtra("invoice_money", mTotalMoney);
                    startActivityForResult(intent, REQUEST_CODE_INVOICE_EDIT);
                }
            }
        });
    }

    private void requestInvoiceOrders() {
        showCommonProgressDialog(getString(R.string.loading));
        // Requests page mPage with GlobalConstants.PAGE_NUM items. Both success and business
        // errors close the progress dialog shown here.
        ServerAPIManager.getInstance().getInvoiceOrderList(mPage, GlobalConstants.PAGE_NUM, mOrderListListener, getDefaultErrorListener());
    }

    private ErepaireListener<InvoiceOrderList> mOrderListListener = new ErepaireListener<InvoiceOrderList>(InvoiceOrderList.class) {
        @Override
        public void onSuccess(InvoiceOrderList result) {
            dismissCommonProgressDialog();
            // The new list replaces the old one, and updateList(true) refreshes the adapter so
            // that the rows and the empty view match it.
            mInvoiceOrders = result.getOrderList();
            updateList(true);
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(InvoiceOrderListActivity.this, errMsg);
        }
    };

    /**
     * Every call reads the current mInvoiceOrders, so a replaced list shows after
     * notifyDataSetChanged. Item ids are just positions.
     */
    private class InvoiceOrdersAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mInvoiceOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return mInvoiceOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InvoiceOrderItemView invoiceOrderItemView;
            // A recycled row is reused and re-marked from mSelectOrders, so it never keeps another
            // order's check state.
            if (convertView == null) {
                invoiceOrderItemView = new InvoiceOrderItemView(InvoiceOrderListActivity.this);
            }else {
                invoiceOrderItemView = (InvoiceOrderItemView) convertView;
            }
            Order order = mInvoiceOrders.get(position);
            invoiceOrderItemView.updateContent(order, mSelectOrders.contains(order));
            return invoiceOrderItemView;
        }
    }

    /**
     * needNotify is false only when the caller has already redrawn the changed row. With no
     * orders, the list and bottom bar are hidden and the empty view is shown.
     */
    private void updateList(boolean needNotify) {
        if (needNotify) {
            mInvoiceAdapter.notifyDataSetChanged();
        }

        if (mInvoiceAdapter.getCount() > 0) {
            mBottomBarView.setVisibility(View.VISIBLE);
            mOrderListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mBottomBarView.setVisibility(View.GONE);
            mOrderListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }

        if (mSelectOrders.size() > 0) {
            mNextStepButton.setClickable(true);
        } else {
            mNextStepButton.setClickable(false);
        }

        // The select-all box is checked only when every listed order is picked and the list is not
        // empty.
        if (mSelectOrders.size() == mInvoiceOrders.size() && mInvoiceOrders.size()>0) {
            mAllSelectCheck.setChecked(true);
        } else {
            mAllSelectCheck.setChecked(false);
        }

        mSelectDescView.setText(getString(R.string.invoice_select_desc, mSelectOrders.size(), mTotalMoney));
    }

    @Override
    protected void onRightButtonClick() {
        UrlHelper.openUrlWithToken(this, "开票历史", GlobalConstants.E_URL.URL_INVOICE_HISTORY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful edit, the picks and total are cleared and the first page is fetched
        // again.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_INVOICE_EDIT) {
                mSelectOrders.clear();
                mTotalMoney = 0;
                mPage = 1;
                requestInvoiceOrders();
            }
        }
    }
}
