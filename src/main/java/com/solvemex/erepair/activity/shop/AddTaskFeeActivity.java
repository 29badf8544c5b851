/*
 * Lets a shop add a labour fee to a repair task. onCreate reads the task ID, task number and any
 * current fee from the launching intent, and prefills the input unless that fee is empty or "0".
 * submit validates the entered text, stores it in mFee and calls addTaskMoney, which shows a
 * progress dialog and posts the fee to the server. On success the listener broadcasts the new fee
 * locally, returns it to the caller as the activity result and finishes. The title's right button
 * opens the fee rules page.
 */
package com.solvemex.erepair.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.utils.TextCheckHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.utils.UrlHelper;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

/**
 * 增加维修费
 */

public class AddTaskFeeActivity extends BaseActivity {

    @InjectView(R.id.fee_edit)
    EditText mFeeEdit;

    @InjectView(R.id.confirm_button)
    Button mConfirmButton;

    /**
     * Task identity and fee from the launching intent; mFee is replaced by the validated input
     * before the request is sent.
     */
    private String mTaskId;
    private String mTaskNo;
    private String mFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task_fee);
        ButterKnife.inject(this);

        setTitle(getResources().getDrawable(R.drawable.title_back),
                getString(R.string.add_task_fee), "增加工费规则");

        Intent data = getIntent();

        mTaskId = data.getStringExtra("taskId");
        mTaskNo = data.getStringExtra("taskNo");
        mFee = data.getStringExtra("fee");

        if (!TextUtils.isEmpty(mFee) && !"0".equals(mFee)) {
            mFeeEdit.setText(mFee);
            // Moves the cursor to the end of the prefilled amount.
            mFeeEdit.setSelection(mFee.length());
        }

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 提交
     */
    protected void submit() {
        String fee = mFeeEdit.getText().toString();
        if (TextUtils.isEmpty(fee)) {
            UIUtils.showMsg(this, "请输入费用");
            return;
        } else if (!TextCheckHelper.isNumeric(fee)) {
            UIUtils.showMsg(this, "费用必须是数字");
            return;
        } else if (fee.length() > 8) {
            UIUtils.showMsg(this, "费用金额过大");
            return;
        }
        int feeInt = Integer.parseInt(fee);
        if (feeInt < 0) {
            UIUtils.showMsg(this, "金额不能小于0");
            return;
        }

        // mFee is only updated once every check passes, so a rejected entry leaves the earlier
        // value in place.
        mFee = fee;

        addTaskMoney();
    }

    /**
     * 增加维修工费
     */
    private void addTaskMoney() {
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().addTaskMoney(mTaskId,
                mTaskNo, Integer.parseInt(mFee), addTaskMoneyListener, getDefaultErrorListener());
    }

    private ErepaireListener<NetResult> addTaskMoneyListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();

            // The local broadcast tells other screens in the app the task's new fee; the fee
            // travels as the validated string, and the same string goes back as the activity
            // result.
            Intent intent = new Intent("shop_add_money");
            intent.putExtra("task_id", mTaskId);
            intent.putExtra("add_fee", mFee);
            LocalBroadcastManager.getInstance(AddTaskFeeActivity.this).sendBroadcast(intent);

            Intent data = new Intent();
            data.putExtra("fee", mFee);

            setResult(Activity.RESULT_OK, data);
            finish();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();

            UIUtils.showMsg(AddTaskFeeActivity.this, errMsg);
        }
    };

    @Override
    protected void onRightButtonClick() {
        UrlHelper.openUrlWithToken(AddTaskFeeActivity.this, "增加工费规则",
                GlobalContext.getInstance().getServerConfigInfo().addFeeUrl);
    }
}
