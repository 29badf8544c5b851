/*
 * Collects a repair shop's certification data (owner, ID card photos, phone, business licence,
 * repair qualification, company and shop photo) into one ShopCertifyInfo and sends it to the
 * server. The certify_result extra picks the mode: none means a new application seeded from a
 * saved draft, and any other value edits the passed certifyInfo and refuses unchanged data. Text
 * rows are edited in child activities whose results onActivityResult writes back by request code.
 * Image rows go through gallery or camera, then crop, with mCurrentImageItem naming the slot
 * throughout. A running flag plus the submit button's clickability block double submission until a
 * listener or error hook clears them.
 */
package com.solvemex.erepair.activity.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.activity.CommonModifyTextActivity;
import com.solvemex.erepair.activity.ModifyLicenseNoActivity;
import com.solvemex.erepair.activity.ProvinceListActivity;
import com.solvemex.erepair.business.RepaireQualificationCenter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.config.CacheFileConfig;
import com.solvemex.erepair.dialog.BottomListMenu;
import com.solvemex.erepair.dialog.ListPickerWindow;
import com.solvemex.erepair.model.Area;
import com.solvemex.erepair.model.RepaireQualification;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.model.ShopCertifyInfo;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.storage.DefaultKeyValueStore;
import com.solvemex.erepair.utils.BitmapUtils;
import com.solvemex.erepair.utils.CommonUtils;
import com.solvemex.erepair.utils.FileUtil;
import com.solvemex.erepair.utils.GsonHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.utils.UrlHelper;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.TitleAndImageItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

import java.io.File;
import java.util.HashMap;

/**
 * Acts as the click listener for every item row. Rows are told apart by the title string ID stored
 * as each view's tag, not by view identity.
 */
public class UpdateShopCertifyInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These fields are filled by the generated view injector during ButterKnife.inject in
     * onCreate, so they are null before that call and before setupViews can run.
     */
    @InjectView(R.id.rootview)
    View mRootView;
    @InjectView(R.id.content_layout)
    View mContentLayout;
    @InjectView(R.id.base_info_container)
    VerticalContainer mBaseInfoContainer;
    @InjectView(R.id.business_info_container)
    VerticalContainer mBusinessInfoContainer;
    @InjectView(R.id.shop_info_container)
    VerticalContainer mShopInfoContainer;
    @InjectView(R.id.helpcenter)
    View mHelpCenterView;
    @InjectView(R.id.submit)
    View mSubmitButton;

    /**
     * Row views are created in setupViews and appended to the three containers. Their displayed
     * text or image mirrors the matching field of mUpdateCertifyInfo, and every edit updates both
     * together.
     */
    private IconAndTextItemView mNameItemView;
    private IconAndTextItemView mIdentifyItemView;
    private TitleAndImageItemView mIdFrontItemView;
    private TitleAndImageItemView mIdBackItemView;
    private IconAndTextItemView mPhoneItemView;

    private IconAndTextItemView mLicenseNoItemView;
    private TitleAndImageItemView mLicensePhotoItemView;
    private IconAndTextItemView mQualificationItemView;
    private TitleAndImageItemView mQualificationPhotoItemView;
    private IconAndTextItemView mCompanyNameItemView;
    private IconAndTextItemView mCompanyCityItemView;
    private IconAndTextItemView mCompanyAddrItemView;
    private TitleAndImageItemView mShopImageItemView;

    /**
     * Supplies uid and token for the apply and update requests; it is read once in onCreate.
     */
    private UserInfo mLoginUser;
    /**
     * The working copy that every row edit writes into and that submit sends. onCreate guarantees
     * it is non-null before setupViews.
     */
    private ShopCertifyInfo mUpdateCertifyInfo;
    /**
     * Baseline copy of the passed certifyInfo, taken before any edit and only in update mode. It
     * stays null for new applications, which skips the unchanged-data check.
     */
    private ShopCertifyInfo mOldCertifyInfo;
    private BottomListMenu mImageMenu;
    /**
     * Image slot (one of the IMAGE_ITEM_ values) that a pending gallery, camera or crop result
     * belongs to. The default 0 matches no slot.
     */
    private int mCurrentImageItem=0;
    /**
     * File the camera writes into. It is kept in instance state so a capture result can still be
     * cropped if the activity is rebuilt meanwhile.
     */
    private File mCaptureOriginFile;
    /**
     * Output file handed to the crop activity; it is read back when the crop result arrives.
     */
    private File mCropTargetFile;
    /**
     * Image request codes 202 to 204 and text codes 100 to 107 share one switch in
     * onActivityResult, so all of them must stay distinct.
     */
    public static final int REQUEST_CODE_SELECT_PIC=202;
    public static final int REQUEST_CODE_CAPTURE_PIC=203;
    public static final int REQUEST_CODE_CROP_PIC=204;

    /**
     * Slot identifiers. They choose the photo file names, the ShopCertifyInfo field an image is
     * written to, and the key in mSelectImageMap.
     */
    public static final int IMAGE_ITEM_IDCARD_FRONT=12;
    public static final int IMAGE_ITEM_IDCARD_BACK=13;
    public static final int IMAGE_ITEM_LICENSE_PHOTO=14;
    public static final int IMAGE_ITEM_REPAIRE_QUALIFICATION_PHOTO=15;
    public static final int IMAGE_ITEM_SHOP_IMAGE=16;

    private static final int REQUEST_CODE_MODIFY_NAME=100;
    private static final int REQUEST_CODE_MODIFY_IDCARD=101;
    private static final int REQUEST_CODE_MODIFY_PHONENUMBER=102;
    private static final int REQUEST_CODE_MODIFY_LICENSE_NO=103;

    private static final int REQUEST_CODE_MODIFY_COMPANY_NAME=105;
    private static final int REQUEST_CODE_MODIFY_COMPANY_CITY=106;
    private static final int REQUEST_CODE_MODIFY_COMPANY_ADDR=107;

    /**
     * Last cropped file per image slot. A repeated pick for the same slot replaces the earlier
     * entry.
     */
    private HashMap<Integer,File> mSelectImageMap=new HashMap<>();
    /**
     * CERTIFIED_STATUS_NONE means a new application. Any other value taken from the intent
     * switches every mode-dependent branch to update behaviour.
     */
    private int mCertifyStatus=UserInfo.CERTIFIED_STATUS_NONE;
    private DefaultKeyValueStore mStorage;
    /**
     * Created during field initialisation on the main thread, so the image loads posted from
     * setupViews run on the UI thread.
     */
    private Handler mHandler=new Handler();
    private RepaireQualificationCenter mQualificationCenter=new RepaireQualificationCenter();
    private ListPickerWindow<RepaireQualification> mQualificationMenu;
    /**
     * Handles the qualification list download: on success it caches the parameters, fills the list
     * and opens the picker; on a business error it only shows the server's message.
     */
    private ErepaireListener<ServerParamList> mQualificationsListener=new ErepaireListener<ServerParamList>(ServerParamList.class) {
        @Override
        public void onSuccess(ServerParamList result) {
            dismissCommonProgressDialog();
            // Cached so that the next selectQualification finds the data locally and skips the
            // download.
            ServerParamCenter.Instance.saveServerParam(result);
            mQualificationCenter.initQualificationList(result.getServerParamByType(ServerParamList.PARAM_TYPE_REPAIRE_QUALIFICATION));
            // Opens the picker right away, so one tap on the row both loads the list and shows it.
            showWorkYearDialog();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(UpdateShopCertifyInfoActivity.this,errMsg);
        }
    };
    /**
     * True from submit until a result or error arrives, or until validation stops the request; it
     * prevents a second request from starting.
     */
    private boolean isTaskRunning=false;
    /**
     * Shared by the apply and update requests, so both end the same way.
     */
    private ErepaireListener<NetResult> mApplyListener=new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            isTaskRunning=false;
            mSubmitButton.setClickable(true);
            dismissCommonProgressDialog();
            // Removes the saved draft once the server accepts the data, so the next new
            // application starts empty.
            mStorage.delete("shop_cerity_info");
            // RESULT_OK tells the caller that the certification was sent.
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            // A server-side rejection re-enables submit and shows the message. The draft and the
            // entered data are kept, so the user can correct them and retry.
            isTaskRunning=false;
            mSubmitButton.setClickable(true);
            dismissCommonProgressDialog();
            UIUtils.showMsg(UpdateShopCertifyInfoActivity.this,errMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the slot and camera file that onSaveInstanceState stored, so a pending camera
        // result is still matched to its row after recreation.
        if (savedInstanceState != null) {
            mCaptureOriginFile = (File) savedInstanceState.getSerializable("captureOriginFile");
            mCurrentImageItem = savedInstanceState.getInt("currentImageItem");
        }
        setContentView(R.layout.activity_shop_update_certifyinfo);
        ButterKnife.inject(this);
        mLoginUser=GlobalContext.getInstance().getLoginUser();
        mStorage=DefaultKeyValueStore.getInstance();
        Intent intent=getIntent();
        // A missing extra counts as a new application.
        mCertifyStatus=intent.getIntExtra("certify_result",UserInfo.CERTIFIED_STATUS_NONE);
        if(mCertifyStatus==UserInfo.CERTIFIED_STATUS_NONE){
            // New applications resume the draft stored under shop_cerity_info by the save choice
            // in onLeftButtonClick; the draft may be absent.
            mUpdateCertifyInfo=mStorage.getObject("shop_cerity_info",ShopCertifyInfo.class);
        }else{
            mUpdateCertifyInfo=(ShopCertifyInfo)intent.getSerializableExtra("certifyInfo");
            if(mUpdateCertifyInfo!=null){
                // A JSON round trip yields an independent copy, nested objects included. Later
                // edits to mUpdateCertifyInfo then leave this baseline for isSameWith untouched.
                mOldCertifyInfo=GsonHelper.getInstance()
                        .fromJson(GsonHelper.getInstance().toJson(mUpdateCertifyInfo),ShopCertifyInfo.class);
            }
        }
        // Either source can yield null; an empty object keeps every later field access from
        // failing.
        if(mUpdateCertifyInfo==null){
            mUpdateCertifyInfo=new ShopCertifyInfo();
        }
        // The title reflects the mode. The right button opens the help URL in onRightButtonClick.
        setTitleHasBack(mCertifyStatus==UserInfo.CERTIFIED_STATUS_NONE?getString(R.string.apply_certify):getString(R.string.update_certify),
        "帮助");
        // Runs only after mUpdateCertifyInfo is settled, because every row takes its initial text
        // or image from it.
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("captureOriginFile", mCaptureOriginFile);
        outState.putInt("currentImageItem", mCurrentImageItem);
    }

    /**
     * Builds all rows in three sections in a fixed order. Each row shows the stored value as
     * content when present and a hint string otherwise. Stored images are either http URLs, which
     * the view loads, or local file paths left by an earlier crop, which are decoded to the view's
     * image size.
     */
    private void setupViews(){
        //base info
        mNameItemView=new IconAndTextItemView(this,true);
        if(TextUtils.isEmpty(mUpdateCertifyInfo.realName)) {
            appendTitleContentItemView(mBaseInfoContainer,mNameItemView,R.string.juridical_name,R.string.name_desc);
        }else{
            appendTitleContentItemView(mBaseInfoContainer,mNameItemView,R.string.juridical_name,mUpdateCertifyInfo.realName,true);
        }
        mIdentifyItemView=new IconAndTextItemView(this,true);
        if(TextUtils.isEmpty(mUpdateCertifyInfo.idNumber)) {
            appendTitleContentItemView(mBaseInfoContainer,mIdentifyItemView,R.string.juridical_id_no,R.string.identify_desc);
        }else{
            appendTitleContentItemView(mBaseInfoContainer,mIdentifyItemView,R.string.juridical_id_no,mUpdateCertifyInfo.idNumber,true);
        }

        mIdFrontItemView=new TitleAndImageItemView(this,true);
        appendTitleImageItemView(mBaseInfoContainer,mIdFrontItemView,R.string.identify_front,R.drawable.id_front);
        // The image is applied in a posted task that runs after onCreate returns, once the row is
        // already in its container. The other photo rows follow the same pattern.
        if(!TextUtils.isEmpty(mUpdateCertifyInfo.idCardFront)){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Server values are URLs; paths written by updateImage and kept in a saved
                    // draft are local files.
                    if(CommonUtils.isHttpUrl(mUpdateCertifyInfo.idCardFront)){
                        mIdFrontItemView.setImage(mUpdateCertifyInfo.idCardFront,R.drawable.id_front);
                    }else{
                        mIdFrontItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(new File(mUpdateCertifyInfo.idCardFront)
                                ,mIdFrontItemView.getImageWidth(),mIdFrontItemView.getImageHeight()));
                    }
                }
            });
        }
        mIdBackItemView=new TitleAndImageItemView(this,true);
        appendTitleImageItemView(mBaseInfoContainer,mIdBackItemView,R.string.identify_back,R.drawable.id_back);
        if(!TextUtils.isEmpty(mUpdateCertifyInfo.idCardBack)){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(CommonUtils.isHttpUrl(mUpdateCertifyInfo.idCardBack)){
                        mIdBackItemView.setImage(mUpdateCertifyInfo.idCardBack,R.drawable.id_back);
                    }else{
                        mIdBackItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(new File(mUpdateCertifyInfo.idCardBack)
                                , mIdBackItemView.getImageWidth(), mIdBackItemView.getImageHeight()));
                    }
                }
            });
        }
        mPhoneItemView=new IconAndTextItemView(this,true);
        // The phone falls back to the logged-in user's number. That number is also copied into the
        // info, so validation and submission see it without an edit.
        if(!TextUtils.isEmpty(mUpdateCertifyInfo.mobile)) {
            appendTitleContentItemView(mBaseInfoContainer,mPhoneItemView,R.string.phone,mUpdateCertifyInfo.mobile,true);
        }else if(!TextUtils.isEmpty(mCurrentLoginUser.mobile)){
            mUpdateCertifyInfo.mobile=mCurrentLoginUser.mobile;
            appendTitleContentItemView(mBaseInfoContainer,mPhoneItemView,R.string.phone,mCurrentLoginUser.mobile,true);
        }else{
            appendTitleContentItemView(mBaseInfoContainer,mPhoneItemView,R.string.phone,R.string.phone_desc);
        }

        mLicenseNoItemView=new IconAndTextItemView(this,true);
        // Only null shows the hint here; an empty string is shown as blank content.
        if(mUpdateCertifyInfo.licenseNo==null){
            appendTitleContentItemView(mBusinessInfoContainer,mLicenseNoItemView,R.string.business_license_no,R.string.business_license_no_hint);
        }else{
            appendTitleContentItemView(mBusinessInfoContainer,mLicenseNoItemView,R.string.business_license_no,mUpdateCertifyInfo.licenseNo,true);
        }

        mLicensePhotoItemView=new TitleAndImageItemView(this,true);
        appendTitleImageItemView(mBusinessInfoContainer,mLicensePhotoItemView,R.string.business_license_photo,R.drawable.image_flag);
        if(!TextUtils.isEmpty(mUpdateCertifyInfo.licensePhoto)){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(CommonUtils.isHttpUrl(mUpdateCertifyInfo.licensePhoto)){
                        mLicensePhotoItemView.setImage(mUpdateCertifyInfo.licensePhoto,R.drawable.image_flag);
                    }else {
                        mLicensePhotoItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(new File(mUpdateCertifyInfo.licensePhoto)
                                , mLicensePhotoItemView.getImageWidth(), mLicensePhotoItemView.getImageHeight()));
                    }
                }
            });
        }

        // This local keeps the original reference. When the info had no qualification it stays
        // null, so the rows below show the hint and no photo even though a fresh object is
        // attached.
        RepaireQualification repaireQualification=mUpdateCertifyInfo.repaireQualification;
        if(repaireQualification==null){
            // The qualification picker and updateImage write into this object without a null
            // check.
            mUpdateCertifyInfo.repaireQualification=new RepaireQualification();
        }
        mQualificationItemView=new IconAndTextItemView(this,true);
        if(repaireQualification==null || repaireQualification.name==null) {
            appendTitleContentItemView(mBusinessInfoContainer,mQualificationItemView,R.string.repaire_qualification,R.string.repaire_qualification_hint);
        }else{
            appendTitleContentItemView(mBusinessInfoContainer,mQualificationItemView,R.string.repaire_qualification,repaireQualification.name,true);
        }
        mQualificationPhotoItemView=new TitleAndImageItemView(this,true);
        appendTitleImageItemView(mBusinessInfoContainer,mQualificationPhotoItemView,R.string.repaire_qualification_photo,R.drawable.image_flag);
        if(repaireQualification!=null && !TextUtils.isEmpty(repaireQualification.photo)){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(CommonUtils.isHttpUrl(repaireQualification.photo)){
                        mQualificationPhotoItemView.setImage(repaireQualification.photo,R.drawable.image_flag);
                    }else {
                        mQualificationPhotoItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(new File(repaireQualification.photo)
                                , mQualificationPhotoItemView.getImageWidth(), mQualificationPhotoItemView.getImageHeight()));
                    }
                }
            });
        }

        mCompanyNameItemView=new IconAndTextItemView(this,true);
        if(TextUtils.isEmpty(mUpdateCertifyInfo.companyName)) {
            appendTitleContentItemView(mShopInfoContainer,mCompanyNameItemView,R.string.company_name,R.string.company_name_desc);
        }else{
            appendTitleContentItemView(mShopInfoContainer,mCompanyNameItemView,R.string.company_name,mUpdateCertifyInfo.companyName,true);
        }
        mCompanyCityItemView=new IconAndTextItemView(this,true);
        // The area row needs both province and city; if either is missing it shows the hint.
        if(mUpdateCertifyInfo.province==null || mUpdateCertifyInfo.city==null) {
            appendTitleContentItemView(mShopInfoContainer, mCompanyCityItemView, R.string.company_city, R.string.company_city_desc);
        }else{
            appendTitleContentItemView(mShopInfoContainer, mCompanyCityItemView, R.string.company_city, mUpdateCertifyInfo.getAreaDesc(),true);
        }
        mCompanyAddrItemView=new IconAndTextItemView(this,true);
        if(TextUtils.isEmpty(mUpdateCertifyInfo.companyAddress)) {
            appendTitleContentItemView(mShopInfoContainer,mCompanyAddrItemView,R.string.company_addr,R.string.company_addr_desc);
        }else{
            appendTitleContentItemView(mShopInfoContainer,mCompanyAddrItemView,R.string.company_addr,mUpdateCertifyInfo.companyAddress,true);
        }
        mShopImageItemView=new TitleAndImageItemView(this,true);
        appendTitleImageItemView(mShopInfoContainer,mShopImageItemView,R.string.shop_image,R.drawable.upload_certificate_icon);
        // The shop photo row uses the upload icon as its placeholder, not the image flag used by
        // the licence rows.
        if(!TextUtils.isEmpty(mUpdateCertifyInfo.shopImage)){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(CommonUtils.isHttpUrl(mUpdateCertifyInfo.shopImage)){
                        mShopImageItemView.setImage(mUpdateCertifyInfo.shopImage,R.drawable.upload_certificate_icon);
                    }else {
                        mShopImageItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(new File(mUpdateCertifyInfo.shopImage)
                                , mShopImageItemView.getImageWidth(), mShopImageItemView.getImageHeight()));
                    }
                }
            });
        }
        // The help row dials the service phone from the server config directly, without going
        // through onClick.
        mHelpCenterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(UpdateShopCertifyInfoActivity.this
                        ,GlobalContext.getInstance().getServerConfigInfo().servericePhone);
            }
        });

    }


    /**
     * Overload for rows without a value: the string resource is shown as a hint, never as content.
     */
    private void appendTitleContentItemView(VerticalContainer container,IconAndTextItemView itemView,int titleResId,int contentResId){
        appendTitleContentItemView(container,itemView,titleResId,getString(contentResId),false);
    }

    /**
     * When isDefaultValue is true the text is set as the row's content, and false sets it only as
     * a hint. The title resource ID becomes the tag that onClick switches on, so every row needs a
     * distinct title.
     */
    private void appendTitleContentItemView(VerticalContainer container,IconAndTextItemView itemView,int titleResId,String content,boolean isDefaultValue){
        itemView.setTitle(titleResId);
        if(isDefaultValue) {
            itemView.setContent(content);
        }else{
            itemView.setContentHint(content);
        }
        itemView.setTag(titleResId);
        itemView.setOnClickListener(this);
        container.appendView(itemView);
    }

    /**
     * Image rows start with a placeholder drawable; a stored or newly cropped image replaces it
     * later.
     */
    private void appendTitleImageItemView(VerticalContainer container,TitleAndImageItemView imageItemView,int titleResId,int imageResId){
        imageItemView.setTitle(titleResId);
        imageItemView.setImage(imageResId);
        imageItemView.setTag(titleResId);
        imageItemView.setOnClickListener(this);
        container.appendView(imageItemView);
    }

    @Override
    public void onClick(View v) {
        // Only views added by the append helpers use this listener, and each carries its title ID
        // as an Integer tag. A tag without a case falls through and does nothing.
        Integer tag=(Integer)v.getTag();
        switch (tag){
            case R.string.juridical_name:
                modifyName();
                break;
            case R.string.juridical_id_no:
                modifyIDCard();
                break;
            case R.string.phone:
                modifyPhoneNumber();
                break;
            case R.string.identify_front:
                modifyIdCardFront();
                break;
            case R.string.identify_back:
                modifyIdCardBack();
                break;

            case R.string.business_license_no:
                modifyLicenseNo();
                break;
            case R.string.business_license_photo:
                modifyLicensePhoto();
                break;
            case R.string.repaire_qualification:
                selectQualification();
                break;
            case R.string.repaire_qualification_photo:
                modifyRepaireQualificationPhoto();
                break;
            case R.string.company_name:
                modifyCompanyName();
                break;
            case R.string.company_city:
                selectCompanyArea();
                break;
            case R.string.company_addr:
                modifyCompanyAddr();
                break;
            case R.string.shop_image:
                modifyShopImage();
                break;
        }
    }

    /**
     * Text editors share one pattern: the current row text goes in as initcontent along with a
     * result_key. onActivityResult reads the edited text back under that key for the matching
     * request code.
     */
    private void modifyName(){
        Intent intent=new Intent(this,CommonModifyTextActivity.class);
        intent.putExtra("title",getString(R.string.juridical_name));
        intent.putExtra("des","为了尽快审核通过,请填写真实姓名");
        intent.putExtra("hint","请填写真实法人姓名");
        intent.putExtra("initcontent",mNameItemView.getContent());
        intent.putExtra("result_key","name");
        startActivityForResult(intent,REQUEST_CODE_MODIFY_NAME);
    }

    private void modifyIDCard(){
        Intent intent=new Intent(this,CommonModifyTextActivity.class);
        intent.putExtra("texttype",CommonModifyTextActivity.TEXT_TYPE_ID_CARD);
        intent.putExtra("title","身份证号");
        intent.putExtra("des","为了尽快审核通过,请填写真实身份证");
        intent.putExtra("hint","请填写真实身份证");
        intent.putExtra("initcontent",mIdentifyItemView.getContent());
        intent.putExtra("result_key","idcard");
        startActivityForResult(intent,REQUEST_CODE_MODIFY_IDCARD);
    }

    private void modifyPhoneNumber(){
        Intent intent=new Intent(this,CommonModifyTextActivity.class);
        intent.putExtra("texttype",CommonModifyTextActivity.TEXT_TYPE_PHONE_NUMBER);
        intent.putExtra("title","手机号");
        intent.putExtra("des","为了尽快审核通过,请填写真实手机号");
        intent.putExtra("hint","请填写真实手机号");
        intent.putExtra("initcontent",mPhoneItemView.getContent());
        intent.putExtra("result_key","phonenumber");
        startActivityForResult(intent,REQUEST_CODE_MODIFY_PHONENUMBER);
    }

    /**
     * Image rows only record which slot is being edited. The menu, capture file, crop file and
     * updateImage all read that value later.
     */
    private void modifyIdCardFront(){
        mCurrentImageItem=IMAGE_ITEM_IDCARD_FRONT;
        showImageMenu();
    }

    private void modifyIdCardBack(){
        mCurrentImageItem=IMAGE_ITEM_IDCARD_BACK;
        showImageMenu();
    }

    /**
     * The licence number uses its own editor activity, but keeps the same initcontent and
     * result_key contract.
     */
    private void modifyLicenseNo(){
        Intent intent=new Intent(this,ModifyLicenseNoActivity.class);
        intent.putExtra("title",getString(R.string.business_license_no));
        intent.putExtra("hint",getString(R.string.business_license_no_hint));
        intent.putExtra("initcontent",mLicenseNoItemView.getContent());
        intent.putExtra("result_key","license_no");
        startActivityForResult(intent,REQUEST_CODE_MODIFY_LICENSE_NO);
    }

    private void modifyLicensePhoto(){
        mCurrentImageItem=IMAGE_ITEM_LICENSE_PHOTO;
        showImageMenu();
    }

    /**
     * Uses cached qualification parameters when they hold data. Otherwise it downloads them, and
     * mQualificationsListener opens the picker once the list arrives.
     */
    private void selectQualification(){
        ServerParamList.ServerParam qualificationParam= ServerParamCenter.Instance.loadServerParamByType(ServerParamList.PARAM_TYPE_REPAIRE_QUALIFICATION);
        if(qualificationParam!=null && qualificationParam.haveData()){
            mQualificationCenter.initQualificationList(qualificationParam);
            ServerParamCenter.Instance.updateServerParam(qualificationParam);
            showWorkYearDialog();
        }else{
            requestQualificationList();
        }
    }

    private void requestQualificationList(){
        // Either callback of mQualificationsListener dismisses this dialog.
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().downloadServerParam(String.valueOf(ServerParamList.PARAM_TYPE_REPAIRE_QUALIFICATION),
                mQualificationsListener,getDefaultErrorListener());
    }

    /**
     * The picker is built once with the list held at that moment and then reused. Each call marks
     * the current qualification as selected before showing it.
     */
    private void showWorkYearDialog(){
        if(mQualificationMenu==null){
            mQualificationMenu=new ListPickerWindow<>(this,mContentLayout,mQualificationCenter.getQualifications());
            mQualificationMenu.setListPickerListener(new ListPickerWindow.ListPickerListener<RepaireQualification>() {
                @Override
                public void onItemSelected(int position, RepaireQualification selectItem) {
                    // Copies id and name into the existing qualification object instead of
                    // replacing it, so a photo path already stored on it is kept.
                    mUpdateCertifyInfo.repaireQualification.id=selectItem.id;
                    mUpdateCertifyInfo.repaireQualification.name=selectItem.name;
                    mQualificationItemView.setContent(selectItem.toString());
                }
            });
        }
        mQualificationMenu.setSelectItem(mUpdateCertifyInfo.repaireQualification);
        mQualificationMenu.showDialog();
    }

    private void modifyRepaireQualificationPhoto(){
        mCurrentImageItem=IMAGE_ITEM_REPAIRE_QUALIFICATION_PHOTO;
        showImageMenu();
    }

    private void modifyCompanyName(){
        Intent intent=new Intent(this,CommonModifyTextActivity.class);
        intent.putExtra("texttype",CommonModifyTextActivity.TEXT_TYPE_COMPANY_NAME);
        intent.putExtra("title","单位名称");
        intent.putExtra("hint","请输入完整的单位名称");
        intent.putExtra("initcontent",mCompanyNameItemView.getContent());
        intent.putExtra("result_key","companyname");
        startActivityForResult(intent,REQUEST_CODE_MODIFY_COMPANY_NAME);
    }

    /**
     * Passes the current province and city IDs, or empty strings when unset, so the list can
     * preselect them. The result returns both Area objects.
     */
    private void selectCompanyArea(){
        Area province=mUpdateCertifyInfo.province;
        Area city=mUpdateCertifyInfo.city;
        Intent intent=new Intent(this,ProvinceListActivity.class);
        intent.putExtra("provinceid",province!=null?province.id:"");
        intent.putExtra("cityid",city!=null?city.id:"");
        startActivityForResult(intent,REQUEST_CODE_MODIFY_COMPANY_CITY);
    }

    private void modifyCompanyAddr(){
        Intent intent=new Intent(this,CommonModifyTextActivity.class);
        intent.putExtra("texttype",CommonModifyTextActivity.TEXT_TYPE_COMPANY_ADDRESS);
        intent.putExtra("title","公司地址");
        intent.putExtra("hint","请输入完整的公司地址");
        intent.putExtra("initcontent", mCompanyAddrItemView.getContent());
        intent.putExtra("result_key", "companyaddress");
        startActivityForResult(intent,REQUEST_CODE_MODIFY_COMPANY_ADDR);
    }

    private void modifyShopImage(){
        mCurrentImageItem=IMAGE_ITEM_SHOP_IMAGE;
        showImageMenu();
    }

    /**
     * The menu is created once and reused. Position 0 opens the gallery, 1 opens the camera, and
     * any other position does nothing.
     */
    private void showImageMenu(){
        if(mImageMenu==null){
            mImageMenu=new BottomListMenu(this,mRootView,getResources().getStringArray(R.array.image_menu));
            mImageMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {
                @Override
                public void onItemSelected(int position, String itemStr) {
                    if(position==0){//Gallery
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
                    }else if(position==1){//Camera
                        // A capture file for the current slot is chosen before launch, and the
                        // camera writes straight into it. The returned intent is therefore not
                        // read for the camera result.
                        mCaptureOriginFile=getCaptureOriginFile();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureOriginFile));
                        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PIC);
                    }
                }
            });
        }
        mImageMenu.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving fields unchanged. The text and area
        // cases read from data without a null check.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_MODIFY_NAME:
                    // Each text case writes the returned value to both the info field and its row,
                    // keeping the submitted data and the display in step.
                    String name=data.getStringExtra("name");
                    mUpdateCertifyInfo.realName=name;
                    mNameItemView.setContent(name);
                    break;
                case REQUEST_CODE_MODIFY_IDCARD:
                    String idcard=data.getStringExtra("idcard");
                    mUpdateCertifyInfo.idNumber=idcard;
                    mIdentifyItemView.setContent(idcard);
                    break;
                case REQUEST_CODE_MODIFY_PHONENUMBER:
                    String phoneNumber=data.getStringExtra("phonenumber");
                    mUpdateCertifyInfo.mobile=phoneNumber;
                    mPhoneItemView.setContent(phoneNumber);
                    break;
                case REQUEST_CODE_MODIFY_LICENSE_NO:
                    String licenseNo=data.getStringExtra("license_no");
                    mUpdateCertifyInfo.licenseNo=licenseNo;
                    mLicenseNoItemView.setContent(licenseNo);
                    break;
                case REQUEST_CODE_MODIFY_COMPANY_NAME:
                    String companyName=data.getStringExtra("companyname");
                    mUpdateCertifyInfo.companyName=companyName;
                    mCompanyNameItemView.setContent(companyName);
                    break;
                case REQUEST_CODE_MODIFY_COMPANY_CITY:
                    // Both areas come back in one result; updateCompanyArea reads their names.
                    Area province=(Area)data.getSerializableExtra("province");
                    Area city=(Area)data.getSerializableExtra("city");
                    updateCompanyArea(province,city);
                    break;
                case REQUEST_CODE_MODIFY_COMPANY_ADDR:
                    String companyAddr=data.getStringExtra("companyaddress");
                    mUpdateCertifyInfo.companyAddress=companyAddr;
                    mCompanyAddrItemView.setContent(companyAddr);
                    break;


                // Gallery and camera both lead to the crop step with a slot-specific target file.
                // The crop result then feeds updateImage, which relies on mCurrentImageItem still
                // naming the same slot.
                case REQUEST_CODE_SELECT_PIC:
                    Uri originalUri=data.getData();
                    // A gallery result without a URI starts no crop, and the slot keeps its
                    // previous image.
                    if(originalUri!=null){
                        mCropTargetFile=getCropTargetFile();
                        startCropIntent(originalUri,mCropTargetFile);
                    }
                    break;
                case REQUEST_CODE_CAPTURE_PIC:
                    if(mCaptureOriginFile!=null) {
                        mCropTargetFile = getCropTargetFile();
                        startCropIntent(Uri.fromFile(mCaptureOriginFile), mCropTargetFile);
                    }
                    break;
                case REQUEST_CODE_CROP_PIC:
                    // The crop output is read from the file set when the crop was launched.
                    if(mCropTargetFile!=null){
                        updateImage(mCropTargetFile);
                    }
                    break;
            }
        }
    }

    /**
     * Maps the current slot to a named photo file. It returns null when no slot matches, for
     * example when mCurrentImageItem is 0.
     */
    private File getCaptureOriginFile(){
        File captureOriginFile=null;
        switch (mCurrentImageItem){
            case IMAGE_ITEM_IDCARD_FRONT:
                captureOriginFile= CacheFileConfig.getPhotoOutputFile("idcard_front");
                break;
            case IMAGE_ITEM_IDCARD_BACK:
                captureOriginFile= CacheFileConfig.getPhotoOutputFile("idcard_back");
                break;
            case IMAGE_ITEM_LICENSE_PHOTO:
                captureOriginFile= CacheFileConfig.getPhotoOutputFile("license");
                break;
            case IMAGE_ITEM_REPAIRE_QUALIFICATION_PHOTO:
                captureOriginFile= CacheFileConfig.getPhotoOutputFile("qualification");
                break;
            case IMAGE_ITEM_SHOP_IMAGE:
                captureOriginFile= CacheFileConfig.getPhotoOutputFile("shop_image");
                break;
        }
        return captureOriginFile;
    }

    /**
     * Crop output file per slot. For an unknown slot it returns null, and startCropIntent then
     * returns without launching.
     */
    private File getCropTargetFile(){
        File cropTargetFile=null;
        switch (mCurrentImageItem){
            case IMAGE_ITEM_IDCARD_FRONT:
                cropTargetFile=CacheFileConfig.getPhotoOutputFile("crop_idcard_front");
                break;
            case IMAGE_ITEM_IDCARD_BACK:
                cropTargetFile=CacheFileConfig.getPhotoOutputFile("crop_idcard_back");
                break;
            case IMAGE_ITEM_LICENSE_PHOTO:
                cropTargetFile=CacheFileConfig.getPhotoOutputFile("license");
                break;
            case IMAGE_ITEM_REPAIRE_QUALIFICATION_PHOTO:
                cropTargetFile=CacheFileConfig.getPhotoOutputFile("qualification");
                break;
            case IMAGE_ITEM_SHOP_IMAGE:
                cropTargetFile=CacheFileConfig.getPhotoOutputFile("crop_job_certify");
                break;
        }
        return cropTargetFile;
    }

    /**
     * Stores the cropped file's absolute path in the field for the current slot and shows the file
     * decoded to the row's image size. The path later counts as filled for checkInputValid, and
     * isHttpUrl treats it as a local file when a draft is reloaded.
     */
    private void updateImage(File cropFile){
        mSelectImageMap.put(mCurrentImageItem, cropFile);
        switch (mCurrentImageItem){
            case IMAGE_ITEM_IDCARD_FRONT:
                mUpdateCertifyInfo.idCardFront=cropFile.getAbsolutePath();
                mIdFrontItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(cropFile
                        ,mIdFrontItemView.getImageWidth(),mIdFrontItemView.getImageHeight()));
                break;
            case IMAGE_ITEM_IDCARD_BACK:
                mUpdateCertifyInfo.idCardBack=cropFile.getAbsolutePath();
                mIdBackItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(cropFile
                        ,mIdBackItemView.getImageWidth(),mIdBackItemView.getImageHeight()));
                break;
            case IMAGE_ITEM_LICENSE_PHOTO:
                mUpdateCertifyInfo.licensePhoto=cropFile.getAbsolutePath();
                mLicensePhotoItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(cropFile
                        , mLicensePhotoItemView.getImageWidth(), mLicensePhotoItemView.getImageHeight()));
                break;
            case IMAGE_ITEM_REPAIRE_QUALIFICATION_PHOTO:
                mUpdateCertifyInfo.repaireQualification.photo=cropFile.getAbsolutePath();
                mQualificationPhotoItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(cropFile
                        , mQualificationPhotoItemView.getImageWidth(), mQualificationPhotoItemView.getImageHeight()));
                break;
            case IMAGE_ITEM_SHOP_IMAGE:
                mUpdateCertifyInfo.shopImage=cropFile.getAbsolutePath();
                mShopImageItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(cropFile
                        , mShopImageItemView.getImageWidth(), mShopImageItemView.getImageHeight()));
                break;
        }
    }

    /**
     * The row shows the two names joined by two spaces; province "A" and city "B" give "A  B".
     */
    private void updateCompanyArea(Area province,Area city){
        mUpdateCertifyInfo.province=province;
        mUpdateCertifyInfo.city=city;
        mCompanyCityItemView.setContent(province.name+"  "+city.name);
    }

    /**
     * Launches the system crop action on the picked or captured image. A null source or target
     * returns without launching, so no crop result will arrive.
     */
    private void startCropIntent(Uri uri,File targetFile){
        if(uri==null || targetFile==null){
            return ;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From API 19 on, the URI is resolved to a file path by FileUtil.getPath and passed as a
        // file URI. Older versions pass the URI as received.
        if (Build.VERSION.SDK_INT >= 19) {
            //4.4及以上版本
            String url= FileUtil.getPath(this, uri);
            Uri targetUri=Uri.fromFile(new File(url));
            intent.setDataAndType(targetUri, "image/jpeg");//图片格式
        } else {
            //4.4以下版本
            intent.setDataAndType(uri, "image/jpeg");//图片格式
        }
        // The crop writes into targetFile through the output extra; onActivityResult reads it back
        // through mCropTargetFile.
        Uri saveUri= Uri.fromFile(targetFile);

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);      //width:height 4:3
        intent.putExtra("aspectY", 3);
        // 400 by 300 matches the 4:3 aspect, since 400/4 = 300/3 = 100.
        intent.putExtra("outputX", 400);    //output Width
        intent.putExtra("outputY", 300);    //output Height
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);  //return null, using "output"
        intent.putExtra("output",saveUri);
        intent.putExtra("noFaceDetection", true);// no face detection
        startActivityForResult(intent,REQUEST_CODE_CROP_PIC);
    }

    /**
     * Back button. New applications ask whether to save a draft under shop_cerity_info, which
     * onCreate reloads, before finishing. Update mode finishes at once without saving.
     */
    @Override
    protected void onLeftButtonClick() {
        if(mCertifyStatus==UserInfo.CERTIFIED_STATUS_NONE){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle(R.string.remind);
            builder.setMessage(R.string.exit_warning);
            builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The draft holds local file paths for photos, which setupViews decodes from
                    // disk on the next visit.
                    mStorage.putObject("shop_cerity_info",mUpdateCertifyInfo);
                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        }else {
            finish();
        }
    }

    /**
     * The button and isTaskRunning are locked before dispatching. Each exit of applyCertification
     * and updateCertification, the apply listener and onRequestError unlocks them again.
     */
    @OnClick(R.id.submit)
    void submit(){
        if(!isTaskRunning){
            mSubmitButton.setClickable(false);
            isTaskRunning=true;
            // The mode chooses the server call; both use mApplyListener for the outcome.
            if(mCertifyStatus==UserInfo.CERTIFIED_STATUS_NONE) {
                applyCertification();
            }else{
                updateCertification();
            }
        }
    }

    private void applyCertification(){
        // A validation failure releases the guard itself, since no request is sent.
        if(!checkInputValid()){
            isTaskRunning=false;
            mSubmitButton.setClickable(true);
            return ;
        }
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().applyShopCertification(mLoginUser.uid, mLoginUser.token,mUpdateCertifyInfo,
                mApplyListener,getDefaultErrorListener());

    }

    private void updateCertification(){
        if(!checkInputValid()){
            isTaskRunning=false;
            mSubmitButton.setClickable(true);
            return ;
        }
        // Update mode sends nothing when the edits equal the baseline. Without a baseline the
        // check is skipped.
        if(mOldCertifyInfo!=null && mUpdateCertifyInfo.isSameWith(mOldCertifyInfo)){
            isTaskRunning=false;
            mSubmitButton.setClickable(true);
            UIUtils.showMsg(this,"请编辑信息后再提交");
            return ;
        }
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().updateShopCertification(mLoginUser.uid, mLoginUser.token,mUpdateCertifyInfo,
                mApplyListener,getDefaultErrorListener());
    }

    /**
     * Checks fields in a fixed order and shows the message only for the first missing one. It
     * returns true when all checks pass. The qualification and its photo are not among the checks.
     */
    private boolean checkInputValid(){
        boolean valid=false;
        if(TextUtils.isEmpty(mUpdateCertifyInfo.realName)){
            UIUtils.showMsg(this,"请填写法人姓名");
        }else if(TextUtils.isEmpty(mUpdateCertifyInfo.idNumber)){
            UIUtils.showMsg(this, "请填写法人身份证号");
        }else if(TextUtils.isEmpty(mUpdateCertifyInfo.idCardFront)){
            UIUtils.showMsg(this,"请添加身份证正面照");
        }else if(TextUtils.isEmpty(mUpdateCertifyInfo.idCardBack)){
            UIUtils.showMsg(this,"请添加身份证背面照");
        }else if(TextUtils.isEmpty(mUpdateCertifyInfo.mobile)){
            UIUtils.showMsg(this,"请填写手机号");
        }else if(TextUtils.isEmpty(mUpdateCertifyInfo.licenseNo)){
            UIUtils.showMsg(this,"请填写营业执照编号");
        }else if(TextUtils.isEmpty(mUpdateCertifyInfo.licensePhoto)){
            UIUtils.showMsg(this,"请上传营业执照照片");
        }else if(TextUtils.isEmpty(mUpdateCertifyInfo.companyName)){
            UIUtils.showMsg(this,"请填写单位名称");
        }else if(mUpdateCertifyInfo.province==null||mUpdateCertifyInfo.city==null){
            UIUtils.showMsg(this, "请设置单位所在区域");
        }else if(TextUtils.isEmpty(mUpdateCertifyInfo.companyAddress)){
            UIUtils.showMsg(this,"请填写单位详细地址");
        }else if(TextUtils.isEmpty(mUpdateCertifyInfo.shopImage)){
            UIUtils.showMsg(this,"请上传店主门面照片");
        }else{
            valid=true;
        }
        return valid;
    }

    /**
     * Error hook of the base activity; clearing the guard here lets the user retry after a failed
     * request.
     */
    @Override
    protected void onRequestError(String errorMsg) {
        super.onRequestError(errorMsg);
        isTaskRunning=false;
        mSubmitButton.setClickable(true);
    }

    /**
     * The right title button opens the help page URL taken from the server config.
     */
    @Override
    protected void onRightButtonClick() {
        UrlHelper.openUrl(this, "帮助", GlobalContext.getInstance().getServerConfigInfo().shopHelpUrl);
    }
}
