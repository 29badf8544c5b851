/*
 * Builds the account screen. It has a header with the login user's avatar and nickname, and a
 * first block with wallet, orders and the two certification rows. A second block holds the support
 * phone, and a button switches role mode. Click handlers read the current mode from
 * ErepairePreference to choose which activity to open. Three request codes route results back into
 * onActivityResult, which may reload the user through updateUserInfo; the listener saves the
 * reply, and updateViews repaints the header, the certification texts and the switch button.
 * updateViews also runs on every onStart, so returning from any screen rereads GlobalContext's
 * login user.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.shop.ShopCertificationActivity;
import com.solvemex.erepair.activity.shop.ShopMainActivity;
import com.solvemex.erepair.activity.shop.ShopMyOrdersActivity;
import com.solvemex.erepair.activity.shop.UpdateShopCertifyInfoActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.storage.ErepairePreference;
import com.solvemex.erepair.utils.CommonUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepairImageLoader;
import com.solvemex.erepair.volley.ErepairVolley;
import com.solvemex.erepair.volley.ErepaireListener;

/*
 * 我的界面
 */
public class MeFragment extends BaseFragment {

    /**
     * Gives the fragment an empty, non-null arguments Bundle; this class reads no arguments from
     * it.
     */
    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Request codes keep the three forwarded results apart in onActivityResult: 1001 and 1002
     * always trigger a reload on RESULT_OK, and 1003 does so only when the editor reports a
     * change.
     */
    private static final int REQUEST_CODE_APPLY_CERTIFICATION = 1001;
    private static final int REQUEST_CODE_APPLY_SHOP_CERTIFICATION = 1002; // 申请店主认证
    private static final int REQUEST_CODE_MODIFY_USER_INFO = 1003;  // 更新我的信息
    @InjectView(R.id.user_info)
    View mUserInfoView;
    @InjectView(R.id.avatar)
    ImageView mAvatarView;
    @InjectView(R.id.name)
    TextView mNameView;
    /**
     * These rows are built in code rather than bound by id. onCreateView appends them to the two
     * containers, and updateViews later rewrites the content of the two certification rows.
     */
    IconAndTextItemView mMyWalletItemView;
    IconAndTextItemView mMyOrdersItemView;
    IconAndTextItemView mMyTechCertificateItemView;
    IconAndTextItemView mMyStoreCertificateItemView;
    IconAndTextItemView mCallCenterItemView;
    @InjectView(R.id.first_block)
    VerticalContainer mFirstContainer;
    @InjectView(R.id.second_block)
    VerticalContainer mSecondContainer;
    @InjectView(R.id.switch_button)
    Button mSwitchButton;
    private ErepairImageLoader mImageLoader;
    private View mRootView;
    /**
     * Current login user, replaced in onCreate, in updateViews and after a successful reload. The
     * certification click handlers read it at click time, so they see the latest status.
     */
    private UserInfo mMyInfo;
    private UserInfo oldUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader and login user are fetched once here. updateViews reads the login user
        // again on every onStart.
        mImageLoader = ErepairVolley.getInstance(getActivity()).getImageLoader();
        mMyInfo = GlobalContext.getInstance().getLoginUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout parameters are not resolved against the
        // container.
        mRootView = inflater.inflate(R.layout.fragment_me, null);
        // Must run before any injected field below is touched, because it fills mUserInfoView
        // through mSwitchButton.
        ButterKnife.inject(this, mRootView);
        mUserInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                // Opens the profile editor for a result; only RESULT_OK with a true "modified"
                // extra leads to a server reload.
                startActivityForResult(intent, REQUEST_CODE_MODIFY_USER_INFO);
            }
        });
        // Uses the user read in onCreate; onStart draws the avatar and name again from a fresh
        // read.
        mImageLoader.getImage(mMyInfo.avatarUrl, mAvatarView);
        if (!TextUtils.isEmpty(mMyInfo.nickName)) {
            mNameView.setText(mMyInfo.nickName);
        }
        mMyWalletItemView = new IconAndTextItemView(getActivity());
        mMyWalletItemView.setIconResourse(R.drawable.wallet_icon);
        mMyWalletItemView.setTitle(getString(R.string.my_wallet));
        mMyWalletItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read at click time, not when the row is built, so a later mode
                // change takes effect without rebuilding the row. Any mode other than TECH opens
                // the shop wallet.
                int roleMode = ErepairePreference.sInstance.getCurrentMode();
                if (roleMode == GlobalConstants.MODE.TECH) {
                    Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ShopWalletNaviActivity.class);
                    startActivity(intent);
                }
            }
        });
        mFirstContainer.appendView(mMyWalletItemView);

        mMyOrdersItemView = new IconAndTextItemView(getActivity());
        mMyOrdersItemView.setIconResourse(R.drawable.my_orders_icon);
        mMyOrdersItemView.setTitle("我的订单");
        mMyOrdersItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mode split as the wallet row: TECH opens the technician orders list, and
                // any other mode opens the shop orders list.
                int roleMode = ErepairePreference.sInstance.getCurrentMode();
                if (roleMode == GlobalConstants.MODE.TECH) {
                    Intent intent = new Intent(getActivity(), MyOrdersActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ShopMyOrdersActivity.class);
                    startActivity(intent);
                }
            }
        });
        mFirstContainer.appendView(mMyOrdersItemView);

        mMyTechCertificateItemView = new IconAndTextItemView(getActivity());
        mMyTechCertificateItemView.setIconResourse(R.drawable.tech_certificate_icon);
        mMyTechCertificateItemView.setTitle("我的技师认证");
        // The status text is set here from the onCreate user and refreshed by updateViews on each
        // start.
        mMyTechCertificateItemView.setContent(mMyInfo.getTechCertifiedDesc());
        mMyTechCertificateItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 认证状态为0时进入认证信息更新界面
                if (mMyInfo.techCertified == UserInfo.CERTIFIED_STATUS_NONE) {
                    Intent intent = new Intent(getActivity(), UpdateCertifyInfoActivity.class);
                    intent.putExtra("certify_result", mMyInfo.techCertified);
                    // Only the application path expects a result. On RESULT_OK, onActivityResult
                    // reloads the user, so this row's status text is updated; the details screen
                    // is started without a request code.
                    startActivityForResult(intent, REQUEST_CODE_APPLY_CERTIFICATION);
                } else {
                    Intent intent = new Intent(getActivity(), MyTechCertificationActivity.class);
                    intent.putExtra("certify_result", mMyInfo.techCertified);
                    startActivity(intent);
                }
            }
        });
        mFirstContainer.appendView(mMyTechCertificateItemView);

        mMyStoreCertificateItemView = new IconAndTextItemView(getActivity());
        mMyStoreCertificateItemView.setIconResourse(R.drawable.store_certificate_icon);
        mMyStoreCertificateItemView.setTitle("我的店主认证");
        mMyStoreCertificateItemView.setContent(mMyInfo.getShopCertifiedDesc());
        mMyStoreCertificateItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 认证状态为0时进入认证信息更新界面
                if (mMyInfo.shopCertified == UserInfo.CERTIFIED_STATUS_NONE) {
                    Intent intent = new Intent(getActivity(), UpdateShopCertifyInfoActivity.class);
                    intent.putExtra("certify_result", mMyInfo.shopCertified);
                    // Same pattern as the technician row, using request code 1002 and the shop
                    // status field.
                    startActivityForResult(intent, REQUEST_CODE_APPLY_SHOP_CERTIFICATION);
                } else {
                    Intent intent = new Intent(getActivity(), ShopCertificationActivity.class);
                    intent.putExtra("certify_result", mMyInfo.shopCertified);
                    startActivity(intent);
                }
            }
        });
        mFirstContainer.appendView(mMyStoreCertificateItemView);

        mCallCenterItemView = new IconAndTextItemView(getActivity());
        mCallCenterItemView.setIconResourse(R.drawable.call_center_icon);
        mCallCenterItemView.setTitle("联系客服");
        // The label takes the phone number from the server config at build time, and the click
        // handler reads it again when tapped.
        mCallCenterItemView.setContent(GlobalContext.getInstance().getServerConfigInfo().servericePhone);
        mCallCenterItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(getContext(), GlobalContext.getInstance().getServerConfigInfo().servericePhone);
            }
        });
        mSecondContainer.appendView(mCallCenterItemView);

        // Sets the switch label from the current mode; updateViews repeats this on each onStart.
        updateSwitchButton();
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as from a back press, leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_APPLY_CERTIFICATION
                    || requestCode == REQUEST_CODE_APPLY_SHOP_CERTIFICATION) {
                updateUserInfo();
            } else if (requestCode == REQUEST_CODE_MODIFY_USER_INFO) {
                // Defaults to false, so an editor that returns RESULT_OK without this extra causes
                // no reload.
                boolean modifyInfo = data.getBooleanExtra("modified", false);
                if (modifyInfo) {
                    updateUserInfo();
                }
            }
        }
    }

    /**
     * Shows a progress dialog, which mUserInfoListenr closes in both its success and
     * business-error paths.
     */
    private void updateUserInfo() {
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().getUserInfo(mUserInfoListenr, getDefaultErrorListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repaints on every start, which covers returning from the profile or certification
        // screens even when they return no result.
        updateViews();
    }

    /**
     * Rereads the login user from GlobalContext; when it is null, nothing is redrawn and the old
     * views stay. The name is overwritten only when the new nickname is non-empty, so an empty
     * nickname keeps the previous text.
     */
    private void updateViews() {
        oldUserInfo = mMyInfo;
        mMyInfo = GlobalContext.getInstance().getLoginUser();
        if (mMyInfo != null) {
            mImageLoader.getImage(mMyInfo.avatarUrl, mAvatarView);
            if (!TextUtils.isEmpty(mMyInfo.nickName)) {
                mNameView.setText(mMyInfo.nickName);
            }
            mMyTechCertificateItemView.setContent(mMyInfo.getTechCertifiedDesc());
            mMyStoreCertificateItemView.setContent(mMyInfo.getShopCertifiedDesc());
            updateSwitchButton();
        }
        oldUserInfo = null;
    }

    /**
     * The label names the mode the button switches to: TECH shows the shop-owner label, and any
     * other mode shows the technician label. Each call installs a new listener that replaces the
     * previous one.
     */
    private void updateSwitchButton() {
        int roleMode = ErepairePreference.sInstance.getCurrentMode();
        if (roleMode == GlobalConstants.MODE.TECH) {
            mSwitchButton.setText("切换到店主模式");
        } else {
            mSwitchButton.setText("切换到技师模式");
        }

        mSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read again on click rather than captured, so the target screen
                // follows the preference at tap time.
                int roleMode = ErepairePreference.sInstance.getCurrentMode();
                if (roleMode == GlobalConstants.MODE.TECH) {
                    Intent intent = new Intent(getContext(), ShopMainActivity.class);
                    startActivity(intent);
                    // Finishes the host activity so the old mode's screen is not left on the back
                    // stack under the new main screen.
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getContext(), MainTabActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Receives the getUserInfo reply parsed as UserInfo.
     */
    private ErepaireListener<UserInfo> mUserInfoListenr = new ErepaireListener<UserInfo>(UserInfo.class) {
        @Override
        public void onSuccess(UserInfo userInfo) {
            dismissCommonProgressDialog();
            UserInfoCenter userInfoCenter = new UserInfoCenter();
            // Persists the server copy. Only when the save succeeds is the login user reread and
            // the screen repainted; otherwise a failure message shows and the views keep their old
            // data.
            boolean result = userInfoCenter.saveUserInfo(userInfo);
            if (result) {
                mMyInfo = GlobalContext.getInstance().getLoginUser();
                updateViews();
            } else {
                UIUtils.showMsg(getActivity(), R.string.user_save_fail);
            }
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            // Shows the server's own message text for a business error.
            dismissCommonProgressDialog();
            UIUtils.showMsg(getActivity(), errMsg);
        }
    };
}
