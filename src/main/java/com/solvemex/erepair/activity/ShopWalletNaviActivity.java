/*
 * Builds a two-entry wallet menu for shops. setupView appends a balance row that opens
 * MyWalletActivity and an invoice row that opens InvoiceOrderListActivity. requestMyBalance then
 * shows a loading dialog and asks the server for the balance. mMyBalanceListener closes the dialog
 * and either writes the balance into the balance row, prefixed with GlobalConstants.RMB_PREFIX, or
 * shows the server's error message.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.MyWalletInfo;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;

public class ShopWalletNaviActivity extends BaseActivity {

    @InjectView(R.id.navi_container)
    VerticalContainer mNaviContainer;

    /**
     * Created in code rather than bound from the layout, so they stay null until setupView runs.
     */
    IconAndTextItemView mWalletItem;
    IconAndTextItemView mInvoiceItem;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_wallet_navi);
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.my_wallet));
        // setupView must run before the request, because the success callback writes into
        // mWalletItem and would hit null if the row did not exist yet.
        setupView();
        requestMyBalance();
    }

    private void setupView() {
        mWalletItem = new IconAndTextItemView(this, true);
        mWalletItem.setTitle(getString(R.string.balance));
        mWalletItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopWalletNaviActivity.this,
                        MyWalletActivity.class);
                startActivity(intent);
            }
        });

        mNaviContainer.appendView(mWalletItem);

        mInvoiceItem = new IconAndTextItemView(this, true);
        mInvoiceItem.setTitle(getString(R.string.invoice));
        mInvoiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopWalletNaviActivity.this,
                        InvoiceOrderListActivity.class);
                startActivity(intent);
            }
        });
        mNaviContainer.appendView(mInvoiceItem);
    }

    private ErepaireListener<MyWalletInfo> mMyBalanceListener = new ErepaireListener<MyWalletInfo>(
            MyWalletInfo.class) {

        @Override
        public void onSuccess(MyWalletInfo result) {
            dismissCommonProgressDialog();
            // Example: a balance of 12.5 shows as the prefix followed by 12.5; the value is
            // concatenated as received, with no formatting.
            mWalletItem.setContent(GlobalConstants.RMB_PREFIX
                            + result.balance);
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ShopWalletNaviActivity.this, errMsg);
        }
    };

    private void requestMyBalance() {
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getMyBalance(mMyBalanceListener,
                getDefaultErrorListener());
    }
}
