/*
 * Confirms a completed withdrawal. It reads the bank card and amount from the starting intent,
 * then sends the local broadcast "wallet_withdraw_success" during onCreate. It shows the card and
 * amount until the user taps finish.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.model.MyWalletInfo;

public class WithdrawResultActivity extends BaseActivity {

    @InjectView(R.id.card_info)
    TextView mBankCardInfoView;
    @InjectView(R.id.withdraw_count)
    TextView mWithdrawCountView;
    @InjectView(R.id.finish)
    Button mFinishButton;

    private MyWalletInfo.BankCard mBankCard;
    private float mWithdrawCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);
        ButterKnife.inject(this);
        setTitleHasBack("提现");
        Intent intent = getIntent();
        // The "bank_card" extra is required. setupView dereferences mBankCard, so a missing extra
        // throws there.
        mBankCard = (MyWalletInfo.BankCard)intent.getSerializableExtra("bank_card");
        mWithdrawCount = intent.getFloatExtra("withdraw_count", 0);

        // Sent before the views are filled, so listeners in the same process learn of the
        // withdrawal even if setup fails afterwards.
        Intent successIntent = new Intent("wallet_withdraw_success");
        LocalBroadcastManager.getInstance(this).sendBroadcast(successIntent);

        setupView();
    }

    private void setupView(){
        mBankCardInfoView.setText(mBankCard.bankName + mBankCard.getBackCardNo());
        // A withdrawal of 50 shows as "50.0元". A missing extra shows "0.0元".
        mWithdrawCountView.setText(mWithdrawCount + "元");
        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
