/*
 * Shows a repair shop's certification status and details and lets the user open an edit screen for
 * them. onCreate binds views, reads the status passed in under "certify_result" (in-process by
 * default), starts a server request, and builds the status banner plus four info rows holding
 * placeholders. On success the listener stores the info and status, broadcasts the status and
 * calls updateView to fill the rows. The update button hands the current info to
 * UpdateShopCertifyInfoActivity, and an OK result from it starts a fresh request; updateView does
 * nothing until the first success.
 */
package com.solvemex.erepair.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.ShopCertifyInfo;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.UserInfoSmallAvatarItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;

public class ShopCertificationActivity extends BaseActivity {

    /**
     * Request code for the edit screen; onActivityResult checks only the result code, not this
     * value.
     */
    public static final int REQUEST_CODE_UPDATE = 101;

    /**
     * Starts as in-process, is overwritten from the launching intent in initData, and then by each
     * successful server response.
     */
    private int mCertifyResult = UserInfo.CERTIFIED_STATUS_PROCESS;//认证状态
    private UserInfoSmallAvatarItemView mAvatarItemView;

    private IconAndTextItemView mQualificationItemView;

    private IconAndTextItemView mMobileItemView;

    private IconAndTextItemView mCompanyItemView;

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

    /**
     * Null until the first successful response; updateView and the extra sent to the edit screen
     * both read it.
     */
    private ShopCertifyInfo mCertifyInfo;

    /**
     * On success it saves the result, takes its status as the current one, broadcasts that status
     * under action "update_shop_certify" with extra "shop_certify" for other screens, and redraws.
     * On a business error it only hides the dialog and shows the server message.
     */
    private ErepaireListener<ShopCertifyInfo> mCertifyInfoListener = new ErepaireListener<ShopCertifyInfo>(ShopCertifyInfo.class){
          @Override
          public void onSuccess(ShopCertifyInfo result) {
              dismissCommonProgressDialog();
              mCertifyInfo = result;
              mCertifyResult = mCertifyInfo.certifyStatus;
              Intent intent = new Intent("update_shop_certify");
              intent.putExtra("shop_certify", mCertifyResult);
              sendBroadcast(intent);
              updateView();
          }

          @Override
          public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ShopCertificationActivity.this, errMsg);
          }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_certification);
        // Views must be bound before setupViews touches them and before any response can reach
        // updateView.
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.shop_certification));
        // initData has to run before setupViews, because setupViews chooses the banner from the
        // status that initData reads from the intent.
        initData();
        setupViews();
    }

    private void initData(){
        mCertifyResult = getIntent().getIntExtra("certify_result", UserInfo.CERTIFIED_STATUS_PROCESS);
        requestCertifyInfo();
    }

    /**
     * Shows a progress dialog that the listener dismisses on success or on a business error; other
     * failures go to the base class's default error listener.
     */
    private void requestCertifyInfo(){
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getShopCertifyInfo(mCertifyInfoListener, getDefaultErrorListener());
    }

    /**
     * Draws the first state before any server data arrives. Success shows the success layout,
     * in-process shows the process banner and disables the update button, and any other value
     * shows the fail banner. It then appends the read-only rows in a fixed order (name with
     * default avatar, qualification, mobile, company), which updateView fills later.
     */
    private void setupViews(){
         if(mCertifyResult == UserInfo.CERTIFIED_STATUS_SUCCESS){
               mCertifySuccLayout.setVisibility(View.VISIBLE);
               mCertifyResultView.setVisibility(View.GONE);
         }else{
             mCertifySuccLayout.setVisibility(View.GONE);
             mCertifyResultView.setVisibility(View.VISIBLE);
             if(mCertifyResult == UserInfo.CERTIFIED_STATUS_PROCESS){
                 mCertifyResultView.setBackgroundColor(getResources().getColor(
                         R.color.certify_result_back_process));
                 mCertifyResultView.setText(getString(R.string.certify_process));
                 mUpdateButton.setEnabled(false);
             }else {
                 mCertifyResultView.setBackgroundColor(getResources().getColor(
                         R.color.certify_result_back_fail));
                 mCertifyResultView.setText(getString(R.string.certify_fail));
             }
         }

        mAvatarItemView = new UserInfoSmallAvatarItemView(this, false);
        mAvatarItemView.setTitle("姓名");
        mAvatarItemView.setAvatarDrawable(getResources().getDrawable(R.drawable.default_avatar));
        mAvatarItemView.disableClick();
        mBaseInfoContainer.appendView(mAvatarItemView);

        mQualificationItemView = new IconAndTextItemView(this, false);
        mQualificationItemView.setTitle(getString(R.string.repaire_qualification));
        mQualificationItemView.disableClick();
        mBaseInfoContainer.appendView(mQualificationItemView);

        mMobileItemView = new IconAndTextItemView(this, false);
        mMobileItemView.setTitle(getString(R.string.mobile));
        mMobileItemView.disableClick();
        mBaseInfoContainer.appendView(mMobileItemView);

        mCompanyItemView = new IconAndTextItemView(this, false);
        mCompanyItemView.setTitle(getString(R.string.company_name));
        mCompanyItemView.disableClick();
        mBaseInfoContainer.appendView(mCompanyItemView);
    }

    /**
     * Redraws from mCertifyInfo once it has arrived. Unlike setupViews, it sets the update
     * button's enabled state in all three cases, so a change from in-process to fail or success
     * enables the button again.
     */
    private void updateView(){
        if(mCertifyInfo != null){
            if(mCertifyResult == UserInfo.CERTIFIED_STATUS_SUCCESS){
                mCertifySuccLayout.setVisibility(View.VISIBLE);
                mCertifyResultView.setVisibility(View.GONE);
                mUpdateButton.setEnabled(true);
            }else{
                mCertifySuccLayout.setVisibility(View.GONE);
                mCertifyResultView.setVisibility(View.VISIBLE);
                if(mCertifyResult == UserInfo.CERTIFIED_STATUS_PROCESS){
                    mCertifyResultView.setBackgroundColor(getResources().getColor(
                            R.color.certify_result_back_process));
                    mCertifyResultView.setText(getString(R.string.certify_process));
                    mUpdateButton.setEnabled(false);
                }else {
                    mCertifyResultView.setBackgroundColor(getResources().getColor(
                            R.color.certify_result_back_fail));
                    mCertifyResultView.setText(getString(R.string.certify_fail));
                    mUpdateButton.setEnabled(true);
                }
            }
            // Error reasons are joined with commas and no trailing separator: for errorInfos ["a",
            // "b", "c"] size is 3, commas follow indices 0 and 1, and the result is "a,b,c".
            if(mCertifyInfo.haveErrorInfo()){
                mCertifyFailTitle.setVisibility(View.VISIBLE);
                mCertifyFailContent.setVisibility(View.VISIBLE);
                StringBuilder failInfos = new StringBuilder();
                int size = mCertifyInfo.errorInfos.size();
                for(int i = 0; i < size; i++){
                    failInfos.append(mCertifyInfo.errorInfos.get(i));
                    if(i < size - 1){
                        failInfos.append(",");
                    }
                }
                mCertifyFailContent.setText(failInfos.toString());
            }else {
                mCertifyFailTitle.setVisibility(View.GONE);
                mCertifyFailContent.setVisibility(View.GONE);
            }
            mAvatarItemView.setTitle(mCertifyInfo.realName);
            // The avatar comes from the logged-in user held by the base activity, not from the
            // certification info.
            mAvatarItemView.setAvatar(mCurrentLoginUser.avatarUrl);

            // A missing qualification object and an empty qualification name both fall back to the
            // fixed placeholder text.
            if(mCertifyInfo.repaireQualification != null &&
               !TextUtils.isEmpty(mCertifyInfo.repaireQualification.name)){
                mQualificationItemView.setContent(mCertifyInfo.repaireQualification.name);
            }else {
                mQualificationItemView.setContent("暂无");
            }

            mMobileItemView.setContent(mCertifyInfo.mobile);

            mCompanyItemView.setContent(mCertifyInfo.companyName);
        }
    }

    @OnClick(R.id.update_info_button)
    void updateCertifyInfo(){
        // Passes both the status and the current info so the edit screen can start from them.
        Intent intent = new Intent(this, UpdateShopCertifyInfoActivity.class);
        intent.putExtra("certify_result", mCertifyResult);
        intent.putExtra("certifyInfo", mCertifyInfo);
        startActivityForResult(intent, REQUEST_CODE_UPDATE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);

         // Any OK result refreshes from the server, whatever the request code; other results leave
         // the screen unchanged.
         if(resultCode == RESULT_OK){
            requestCertifyInfo();
         }
    }
}
