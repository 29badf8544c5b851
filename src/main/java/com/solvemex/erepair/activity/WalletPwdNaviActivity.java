/*
 * Offers two ways to handle the wallet password, changing a remembered one or resetting a
 * forgotten one, but only once the server confirms a bank card is bound. onCreate adds the two
 * choice rows first and then requests the balance. mMyBalanceListener closes the dialog and passes
 * the wallet info to updateView. updateView shows either the rows or an empty view with a no-card
 * message.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.MyWalletInfo;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.CommonEmptyView;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;

public class WalletPwdNaviActivity extends BaseActivity
{
    @InjectView(R.id.item_container)
    VerticalContainer mItemContainer;

    @InjectView(R.id.emptyView)
    CommonEmptyView mEmptyView;

    private IconAndTextItemView mModifyPwdItem;
    private IconAndTextItemView mResetpwdItem;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pwd_navi);
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.modify_wallet_pwd));
        setupView();
        // The rows exist before the request starts, so updateView only switches visibility and
        // never builds views.
        requestMyBalance();
    }

    private void requestMyBalance()
    {
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance()
                .getMyBalance(mMyBalanceListener, getDefaultErrorListener());
    }

    private void setupView()
    {
        mModifyPwdItem = new IconAndTextItemView(this, true);
        mModifyPwdItem.setTitle("我记得原交易密码");
        mModifyPwdItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The remembered-password path goes through the old-password check screen, not
                // straight to the change screen.
                Intent intent = new Intent(WalletPwdNaviActivity.this, VertifyOldWalletPwdActivity.class);
                startActivity(intent);
            }
        });
        // Rows appear in the order appended: modify first, reset second.
        mItemContainer.appendView(mModifyPwdItem);

        mResetpwdItem = new IconAndTextItemView(this, true);
        mResetpwdItem.setTitle("我忘记交易密码了");
        mResetpwdItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(WalletPwdNaviActivity.this, ForgetWalletPwdActivity.class);
                startActivity(intent);
            }
        });
        mItemContainer.appendView(mResetpwdItem);
    }

    private void updateView(MyWalletInfo walletInfo)
    {
        // A null result changes nothing, leaving both views in whatever visibility they already
        // had.
        if (walletInfo != null)
        {
            // Without a bound card neither password path is offered, and the empty view says why.
            if (walletInfo.hasBindCard())
            {
                mItemContainer.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            } else
            {
                mItemContainer.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showNoContentView("您还未绑卡，无法修改交易密码");
            }
        }
    }

    private ErepaireListener<MyWalletInfo> mMyBalanceListener = new ErepaireListener<MyWalletInfo>(
            MyWalletInfo.class)
    {
        @Override
        public void onSuccess(MyWalletInfo result)
        {
            dismissCommonProgressDialog();
            updateView(result);
        }

        @Override
        public void onBusinessError(String errCode, String errMsg)
        {
            // A business error only shows the message; both views keep their current visibility.
            dismissCommonProgressDialog();
            UIUtils.showMsg(WalletPwdNaviActivity.this, errMsg);
        }
    };
}
