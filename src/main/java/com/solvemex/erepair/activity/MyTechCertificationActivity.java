/*
 * Shows the technician's certification status and base details (name, avatar, tech level, mobile,
 * company) and lets them open an update screen. onCreate reads an initial status from the intent,
 * starts a server request for the certification info, then builds the status area and four
 * disabled item rows. On success, the server's status replaces the initial one, is broadcast as
 * "update_tech_certify", and updateView refills status, error list and rows. Returning from the
 * update screen with RESULT_OK requests the info again.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.CertifyInfo;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.UserInfoSmallAvatarItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;

public class MyTechCertificationActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult when opening the update screen.
     */
    public static final int REQUEST_CODE_UPDATE = 100;

    @InjectView(R.id.base_info_container)
    VerticalContainer mBaseInfoContainer;

    @InjectView(R.id.certify_success_layout)
    View mCertifySuccLayout;

    @InjectView(R.id.certify_result)
    TextView mCertifyResultView;

    @InjectView(R.id.errorinfo_title)
    TextView mCertifyFailTitle;

    @InjectView(R.id.errorinfo_view)
    TextView mCertifyFailContent;

    @InjectView(R.id.update_info_button)
    Button mUpdateButton;


    private UserInfoSmallAvatarItemView mAvatarItemView;
    private IconAndTextItemView mTechLevelItemView;
    private IconAndTextItemView mMobileItemView;
    private IconAndTextItemView mCompanyItemView;


    // 1 = in review, 2 = certified, anything else = failed
    private int mCertifyResult = UserInfo.CERTIFIED_STATUS_PROCESS;
    /**
     * Null until the first successful response; updateView does nothing while it is null.
     */
    private CertifyInfo mCertifyInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycertification);
        ButterKnife.inject(this);

        setTitleHasBack(getString(R.string.my_certification));
        // initData runs before setupViews, so the status read from the intent is what setupViews
        // renders; the item rows that updateView fills are created by setupViews.
        initData();
        setupViews();
    }

    private void initData() {
        // Without the extra the screen starts as "in review", which disables the update button in
        // setupViews.
        mCertifyResult = getIntent().getIntExtra("certify_result", UserInfo.CERTIFIED_STATUS_PROCESS);
        requestCertifyInfo();
    }


    private void requestCertifyInfo() {
        // The dialog opened here is dismissed in both the success and business-error callbacks.
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getCertifyInfo(mCertifyInfoListener, getDefaultErrorListener());
    }

    private void setupViews() {
        // Initial status rendering; unlike updateView, a failed status leaves the button's enabled
        // state unchanged here.
        if (mCertifyResult == UserInfo.CERTIFIED_STATUS_SUCCESS) {
            mCertifySuccLayout.setVisibility(View.VISIBLE);
            mCertifyResultView.setVisibility(View.GONE);
        } else {
            mCertifySuccLayout.setVisibility(View.GONE);
            mCertifyResultView.setVisibility(View.VISIBLE);
            if (mCertifyResult == UserInfo.CERTIFIED_STATUS_PROCESS) {
                mCertifyResultView.setBackgroundColor(getResources().getColor(R.color.certify_result_back_process));
                mCertifyResultView.setText(getString(R.string.certify_process));
                mUpdateButton.setEnabled(false);
            } else {
                mCertifyResultView.setBackgroundColor(getResources().getColor(R.color.certify_result_back_fail));
                mCertifyResultView.setText(getString(R.string.certify_fail));
            }
        }
        mAvatarItemView = new UserInfoSmallAvatarItemView(this, false);
        // The fixed title stays until updateView replaces it with the real name.
        mAvatarItemView.setTitle("姓名");
        mAvatarItemView.setAvatarDrawable(getResources().getDrawable(R.drawable.default_avatar));
        mAvatarItemView.disableClick();
        mBaseInfoContainer.appendView(mAvatarItemView);

        mTechLevelItemView = new IconAndTextItemView(this, false);
        mTechLevelItemView.setTitle(getString(R.string.tech_level));
        mTechLevelItemView.disableClick();
        mBaseInfoContainer.appendView(mTechLevelItemView);

        mMobileItemView = new IconAndTextItemView(this, false);
        mMobileItemView.setTitle(getString(R.string.mobile));
        mMobileItemView.disableClick();
        mBaseInfoContainer.appendView(mMobileItemView);

        mCompanyItemView = new IconAndTextItemView(this, false);
        mCompanyItemView.setTitle(getString(R.string.company_name));
        mCompanyItemView.disableClick();
        mBaseInfoContainer.appendView(mCompanyItemView);
    }

    private void updateView() {
        // Re-renders status like setupViews but sets the button for all three cases: enabled for
        // certified and failed, disabled while in review.
        if (mCertifyInfo != null) {
            if (mCertifyResult == UserInfo.CERTIFIED_STATUS_SUCCESS) {
                mCertifySuccLayout.setVisibility(View.VISIBLE);
                mCertifyResultView.setVisibility(View.GONE);
                mUpdateButton.setEnabled(true);
            } else {
                mCertifySuccLayout.setVisibility(View.GONE);
                mCertifyResultView.setVisibility(View.VISIBLE);
                if (mCertifyResult == UserInfo.CERTIFIED_STATUS_PROCESS) {
                    mCertifyResultView.setBackgroundColor(getResources().getColor(R.color.certify_result_back_process));
                    mCertifyResultView.setText(getString(R.string.certify_process));
                    mUpdateButton.setEnabled(false);
                } else {
                    mCertifyResultView.setBackgroundColor(getResources().getColor(R.color.certify_result_back_fail));
                    mCertifyResultView.setText(getString(R.string.certify_fail));
                    mUpdateButton.setEnabled(true);
                }
            }

            if (mCertifyInfo.haveErrorInfo()) {
                mCertifyFailTitle.setVisibility(View.VISIBLE);
                mCertifyFailContent.setVisibility(View.VISIBLE);
                // Joins the error entries with commas and no trailing separator, e.g. three
                // entries "a", "b", "c" give "a,b,c".
                StringBuilder failInfos = new StringBuilder();
                int size = mCertifyInfo.errorInfos.size();
                for (int i = 0; i < size; i++) {
                    failInfos.append(mCertifyInfo.errorInfos.get(i));
                    if (i < size - 1) {
                        failInfos.append(",");
                    }
                }
                mCertifyFailContent.setText(failInfos.toString());
            } else {
                mCertifyFailTitle.setVisibility(View.GONE);
                mCertifyFailContent.setVisibility(View.GONE);
            }

            mAvatarItemView.setTitle(mCertifyInfo.realName);
            mAvatarItemView.setAvatar(mCurrentLoginUser.avatarUrl);
            // Only the first skilled-tech entry is shown, so the list must hold at least one entry
            // when this runs.
            mTechLevelItemView.setContent(mCertifyInfo.skilledTechDatas.get(0).getTechDesc());
            mMobileItemView.setContent(mCertifyInfo.mobile);
            mCompanyItemView.setContent(mCertifyInfo.companyName);
        }
    }

    @OnClick(R.id.update_info_button)
    void updateCertifyInfo() {
        Intent intent = new Intent(this, UpdateCertifyInfoActivity.class);
        // Passes the current status and the whole certify info, which is null if no request has
        // succeeded yet.
        intent.putExtra("certify_result", mCertifyResult);
        intent.putExtra("certifyInfo", mCertifyInfo);
        startActivityForResult(intent, REQUEST_CODE_UPDATE);
    }

    private ErepaireListener<CertifyInfo> mCertifyInfoListener = new ErepaireListener<CertifyInfo>(CertifyInfo.class) {
        @Override
        public void onSuccess(CertifyInfo response) {
            dismissCommonProgressDialog();
            mCertifyInfo = response;
            // The server's status overrides the one read from the intent for all later rendering.
            mCertifyResult = mCertifyInfo.certifyStatus;
            // Sent with the activity's sendBroadcast, not LocalBroadcastManager, carrying the new
            // status under "tech_certify".
            Intent intent = new Intent("update_tech_certify");
            intent.putExtra("tech_certify", mCertifyResult);
            sendBroadcast(intent);
            updateView();
        }

        @Override
        public void onBusinessError(String errorCode, String errorMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(MyTechCertificationActivity.this, errorMsg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result returning RESULT_OK triggers a fresh
        // fetch.
        if (resultCode == RESULT_OK) {
            requestCertifyInfo();
        }
    }
}
