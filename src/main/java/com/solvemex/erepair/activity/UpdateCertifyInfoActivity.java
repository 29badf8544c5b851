/*
 * Collects a technician's certification details and submits them to the server, either as a new
 * application or as an update to an earlier one. All edits go into mUpdateCertifyInfo: each row
 * opens a picker, a text editor or a sub-screen, and onActivityResult writes the returned value
 * back into that object and onto the row. Images take a gallery-or-camera path, then a 4:3 crop,
 * then updateImage. In new-application mode the draft is loaded from and saved to the key-value
 * store under "cerity_info", and it is deleted once a submit succeeds. In update mode a snapshot
 * of the incoming data rejects a submit that changes nothing.
 */
package com.solvemex.erepair.activity;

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
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.business.WorkExperienceCenter;
import com.solvemex.erepair.config.CacheFileConfig;
import com.solvemex.erepair.dialog.BottomListMenu;
import com.solvemex.erepair.dialog.ListPickerWindow;
import com.solvemex.erepair.model.Area;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.model.CertifyInfo;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.model.SkilledTechData;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.model.WorkExperience;
import com.solvemex.erepair.storage.DefaultKeyValueStore;
import com.solvemex.erepair.utils.BitmapUtils;
import com.solvemex.erepair.utils.CommonUtils;
import com.solvemex.erepair.utils.FileUtil;
import com.solvemex.erepair.utils.GsonHelper;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.utils.UrlHelper;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.MiddleTextItemView;
import com.solvemex.erepair.view.TitleAndImageItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修改证件信息
 * 
 */
public class UpdateCertifyInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set by ButterKnife.inject in onCreate and null before that call; the injector throws if any
	 * of these ids is missing from activity_update_certifyinfo.
	 */
	@InjectView(R.id.rootview)
	View mRootView;
	
	@InjectView(R.id.content_layout)
	View mContentLayout;
	
	@InjectView(R.id.base_info_container)
	VerticalContainer mBaseInfoContainer;
	
	@InjectView(R.id.tech_info_container)
	VerticalContainer mTechInfoContainer;
	
	@InjectView(R.id.job_info_container)
	VerticalContainer mJobInfoContainer;
	
	@InjectView(R.id.helpcenter)
	View mHelpCenterView;
	
	@InjectView(R.id.submit)
	View mSubmitButton;
	
	/**
	 * Working copy that every editor writes into and that is sent on submit; onCreate guarantees
	 * it is non-null before setupViews runs.
	 */
	private CertifyInfo mUpdateCertifyInfo;
	
	/**
	 * Set only in update mode when the intent carried certifyInfo; when it is null,
	 * updateCertification skips the unchanged-data check.
	 */
	private CertifyInfo mOldCertifyInfo;
	
	/**
	 * Image slot (one of the IMAGE_ITEM_* values) that the pending pick, capture and crop belong
	 * to. It is 0 until a slot is chosen, and it is kept in the saved state because the camera or
	 * cropper runs as a separate activity while this one may be recreated.
	 */
	private int mCurrentImageItem = 0;
	/**
	 * Keyed by IMAGE_ITEM_* and holding the cropped file last chosen for that slot; written in
	 * updateImage.
	 */
	private HashMap<Integer,File> mSelectImageMap = new HashMap<Integer,File>();
	
	/**
	 * Slot ids for the three images; they choose the file names in getCaptureOriginFile and
	 * getCropTargetFile and the field that updateImage fills.
	 */
	public static final int IMAGE_ITEM_IDCARD_FRONT = 12;
	public static final int IMAGE_ITEM_IDCARD_BACK = 13;
	public static final int IMAGE_ITEM_JOB_CERTIFY = 14;
	
	/**
	 * Image-flow request codes, kept distinct from the 100–108 codes below so onActivityResult can
	 * dispatch on a single switch.
	 */
	public static final int REQUEST_CODE_SELECT_PIC = 202;
	public static final int REQUEST_CODE_CAPTURE_PIC = 203;
	public static final int REQUEST_CODE_CROP_PIC = 204;
	
	/**
	 * Camera output file for the current slot; it is restored in onCreate so a capture result can
	 * still be cropped after recreation.
	 */
	private File mCaptureOriginFile;
	/**
	 * Crop output file, set just before each crop launch and read back when REQUEST_CODE_CROP_PIC
	 * returns.
	 */
	private File mCropTargetFile;
	
	private UserInfo mLoginUser;
	
	private DefaultKeyValueStore mStorage;
	
	/**
	 * Taken from the "certify_result" extra; CERTIFIED_STATUS_NONE selects new-application mode
	 * for the title, the draft handling, the back button and which submit call is made.
	 */
	private int mCertifyStatus = UserInfo.CERTIFIED_STATUS_NONE;
	
	/**
	 * Created on the main thread with the activity, so runnables posted here run on the UI thread
	 * after the current message finishes.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the image-flow state before views are built, so a camera result that arrives
		// after recreation still knows its file and slot.
		if (savedInstanceState != null) {
			mCaptureOriginFile = (File) savedInstanceState.getSerializable("captureOriginFile");
			mCurrentImageItem = savedInstanceState.getInt("currentImageItem");
		}
		setContentView(R.layout.activity_update_certifyinfo);
		ButterKnife.inject(this);
		mLoginUser = GlobalContext.getInstance().getLoginUser();
		mStorage = DefaultKeyValueStore.getInstance();
		Intent initIntent = getIntent();
		// A missing extra falls back to CERTIFIED_STATUS_NONE, that is, new-application mode.
		mCertifyStatus = initIntent.getIntExtra("certify_result",UserInfo.CERTIFIED_STATUS_NONE);
		if(mCertifyStatus == UserInfo.CERTIFIED_STATUS_NONE){//填写证件
			// Returns the saved draft, or null when nothing was saved; null is replaced by an
			// empty CertifyInfo below.
			CertifyInfo localCacheData = mStorage.getObject("cerity_info", CertifyInfo.class);
			mUpdateCertifyInfo = localCacheData;
		}else{//查看并且修改证件
			CertifyInfo lastApply = (CertifyInfo)initIntent.getSerializableExtra("certifyInfo");
			mUpdateCertifyInfo = lastApply;
			if(mUpdateCertifyInfo != null){//保留上一次的证件认证信息主要用于 判断信息是否被修改
				// Deep copy made by a Gson round trip, so later edits to mUpdateCertifyInfo do not
				// alter the snapshot that isSameWith compares against on submit.
				mOldCertifyInfo = GsonHelper.getInstance().fromJson(GsonHelper.getInstance().toJson(mUpdateCertifyInfo), CertifyInfo.class);
			}
		}
		// From here on mUpdateCertifyInfo is never null, which setupViews and every editor rely
		// on.
		if(mUpdateCertifyInfo == null){
			mUpdateCertifyInfo = new CertifyInfo();
		}
		// The second argument is the right title-button text; tapping it lands in
		// onRightButtonClick.
		setTitleHasBack(mCertifyStatus == UserInfo.CERTIFIED_STATUS_NONE ? getString(R.string.apply_certify) : getString(R.string.update_certify),"帮助");
		// Must follow inject and the mode setup, since it reads both the injected containers and
		// mUpdateCertifyInfo.
		setupViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("captureOriginFile", mCaptureOriginFile);
		outState.putInt("currentImageItem", mCurrentImageItem);
	}
	
	
	/**
	 * Builds every row in display order and prefills it from mUpdateCertifyInfo; rows with no
	 * value show a hint string instead of content.
	 */
	private void setupViews(){
		mNameItemView = new IconAndTextItemView(this,true);
		// An empty value uses the int-resource overload, which shows a hint; otherwise the stored
		// value is shown as real content.
		if(TextUtils.isEmpty(mUpdateCertifyInfo.realName)){
			appendTitleContentItemView(mBaseInfoContainer,mNameItemView,R.string.name,R.string.name_desc);
		}else{
			appendTitleContentItemView(mBaseInfoContainer,mNameItemView,R.string.name,mUpdateCertifyInfo.realName,true);
		}
		
		mIdentifyItemView = new IconAndTextItemView(this,true);
		if(TextUtils.isEmpty(mUpdateCertifyInfo.idNumber)){
			appendTitleContentItemView(mBaseInfoContainer,mIdentifyItemView,R.string.identify,R.string.identify_desc);
		}else{
			appendTitleContentItemView(mBaseInfoContainer,mIdentifyItemView,R.string.identify,mUpdateCertifyInfo.idNumber,true);
		}
		
		mIdFrontItemView = new TitleAndImageItemView(this,true);
		// The row starts with the placeholder drawable, and any saved image replaces it in the
		// posted runnable.
		appendTitleImageItemView(mBaseInfoContainer,mIdFrontItemView,R.string.identify_front,R.drawable.id_front);
		if(!TextUtils.isEmpty(mUpdateCertifyInfo.idCardFront)){
			// Deferred to a later main-thread message; an http URL loads remotely with the
			// placeholder as fallback, while anything else is treated as a local file path saved
			// by updateImage and decoded at the view's image size.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(CommonUtils.isHttpUrl(mUpdateCertifyInfo.idCardFront))
						mIdFrontItemView.setImage(mUpdateCertifyInfo.idCardFront,R.drawable.id_front);
					else
						mIdFrontItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(new File(mUpdateCertifyInfo.idCardFront), mIdFrontItemView.getImageWidth(), mIdFrontItemView.getImageHeight()));	
				}
			});
		}
		mIdBackItemView = new TitleAndImageItemView(this,true);
		appendTitleImageItemView(mBaseInfoContainer,mIdBackItemView,R.string.identify_back,R.drawable.id_back);
		if(!TextUtils.isEmpty(mUpdateCertifyInfo.idCardBack)){
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(CommonUtils.isHttpUrl(mUpdateCertifyInfo.idCardBack))
						mIdBackItemView.setImage(mUpdateCertifyInfo.idCardBack,R.drawable.id_back);
					else
						mIdBackItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(new File(mUpdateCertifyInfo.idCardBack), mIdBackItemView.getImageWidth(), mIdBackItemView.getImageHeight()));
				}
			});
		}

		mPhoneItemView = new IconAndTextItemView(this,true);
		// Falls back in order: the certify info's own mobile, then the logged-in user's mobile
		// (copied into the info so it is submitted), then a hint.
		if(!TextUtils.isEmpty(mUpdateCertifyInfo.mobile)){
			appendTitleContentItemView(mBaseInfoContainer,mPhoneItemView,R.string.phone,mUpdateCertifyInfo.mobile,true);
		}else if(!TextUtils.isEmpty(mCurrentLoginUser.mobile)){
			mUpdateCertifyInfo.mobile = mCurrentLoginUser.mobile;
			appendTitleContentItemView(mBaseInfoContainer,mPhoneItemView,R.string.phone,mCurrentLoginUser.mobile,true);
		}else{
			appendTitleContentItemView(mBaseInfoContainer,mPhoneItemView,R.string.phone,R.string.phone_desc);
		}
		
		
		mExperienceTimeItemView = new IconAndTextItemView(this,true);
		if(mUpdateCertifyInfo.workExperience == null){
			appendTitleContentItemView(mTechInfoContainer,mExperienceTimeItemView,R.string.experience_time,R.string.experience_time_desc);
		}else{
			appendTitleContentItemView(mTechInfoContainer,mExperienceTimeItemView,R.string.experience_time,mUpdateCertifyInfo.workExperience.toString(),true);
		}
		
				
		mSkilledTechItemView = new IconAndTextItemView(this,true);
		// The row shows getTechDesc of the current skill data only when haveSkillTech reports one.
		if(!mUpdateCertifyInfo.haveSkillTech()){
			appendTitleContentItemView(mTechInfoContainer,mSkilledTechItemView,R.string.skill_type,R.string.skill_type_desc);
		}else{
			appendTitleContentItemView(mTechInfoContainer,mSkilledTechItemView,R.string.skill_type,mUpdateCertifyInfo.getSkillTechData().getTechDesc(),true);
		}

		// The car-type sub-container is filled by updateSkilledCarType before it is appended, and
		// that method rebuilds it after each selection.
		mSkilledCarTypeContainer = new VerticalContainer(this);
		updateSkilledCarType();
		mTechInfoContainer.appendView(mSkilledCarTypeContainer);
		
		// Tagged with R.string.add_skilled_car through appendMiddleTextItemView, which onClick
		// maps to goSelectCarType.
		mSkilledCarItemView = new MiddleTextItemView(this);
		appendMiddleTextItemView(mTechInfoContainer,mSkilledCarItemView,R.string.add_skilled_car);
		
		mCompanyNameItemView = new IconAndTextItemView(this,true);
		if(TextUtils.isEmpty(mUpdateCertifyInfo.companyName)){
			appendTitleContentItemView(mJobInfoContainer,mCompanyNameItemView,R.string.company_name,R.string.company_name_desc);
		}else{
			appendTitleContentItemView(mJobInfoContainer,mCompanyNameItemView,R.string.company_name,mUpdateCertifyInfo.companyName,true);
		}

		mCompanyCityItemView = new IconAndTextItemView(this,true);
		// The area counts as set only when both province and city are present, the same rule
		// checkInputValid applies.
		if(mUpdateCertifyInfo.province == null || mUpdateCertifyInfo.city == null){
			appendTitleContentItemView(mJobInfoContainer,mCompanyCityItemView,R.string.company_city,R.string.company_city_desc);
		}else{
			appendTitleContentItemView(mJobInfoContainer,mCompanyCityItemView,R.string.company_city,mUpdateCertifyInfo.getAreaDesc(),true);
		}

		mCompanyAddrItemView = new IconAndTextItemView(this,true);
		if(TextUtils.isEmpty(mUpdateCertifyInfo.companyAddress)){
			appendTitleContentItemView(mJobInfoContainer,mCompanyAddrItemView,R.string.company_addr,R.string.company_addr_desc);
		}else{
			appendTitleContentItemView(mJobInfoContainer,mCompanyAddrItemView,R.string.company_addr,mUpdateCertifyInfo.companyAddress,true);
		}

		mJobProveItemView = new TitleAndImageItemView(this,true);
		appendTitleImageItemView(mJobInfoContainer,mJobProveItemView,R.string.job_prove,R.drawable.upload_certificate_icon);
		if(!TextUtils.isEmpty(mUpdateCertifyInfo.jobProveImage)){
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if(CommonUtils.isHttpUrl(mUpdateCertifyInfo.jobProveImage))
						mJobProveItemView.setImage(mUpdateCertifyInfo.jobProveImage,R.drawable.upload_certificate_icon);
					else
						mJobProveItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(new File(mUpdateCertifyInfo.jobProveImage), mJobProveItemView.getImageWidth(), mJobProveItemView.getImageHeight()));
				}
			});
		
		}
		
		// The help-center row dials the server-configured service phone; the title-bar help button
		// opens helpUrl instead.
		mHelpCenterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.callPhone(UpdateCertifyInfoActivity.this, GlobalContext.getInstance().getServerConfigInfo().servericePhone);
			}
		});
	}
	
	/**
	 * Hint variant: resolves the string resource and passes isDefaultValue false, so the text is
	 * shown as a hint, not as content.
	 */
	private void appendTitleContentItemView(VerticalContainer container, IconAndTextItemView itemView,int title,int content){
		appendTitleContentItemView(container,itemView,title,getString(content),false);
	}
	
	/**
	 * The tag is the title resource id, which onClick switches on, so each title id must be unique
	 * among clickable rows.
	 */
	private void appendTitleContentItemView(VerticalContainer container, IconAndTextItemView itemView,int title,String content,boolean isDefaultValue){
		itemView.setTitle(title);
		if(isDefaultValue)
			itemView.setContent(content);
		else
			itemView.setContentHint(content);
		itemView.setTag(title);
		itemView.setOnClickListener(this);
		container.appendView(itemView);
	}
	
	/**
	 * Also tagged with its title id; the image argument is the placeholder drawable shown until a
	 * real image is set.
	 */
	private void appendTitleImageItemView(VerticalContainer container, TitleAndImageItemView itemView, int title, int image){
		itemView.setTitle(title);
		itemView.setImage(image);
		itemView.setTag(title);
		itemView.setOnClickListener(this);
		container.appendView(itemView);
	}
	
	/**
	 * Tagged with its content id, since this row type has no title.
	 */
	private void appendMiddleTextItemView(VerticalContainer container,MiddleTextItemView itemView,int content){
		itemView.setContent(content);
		itemView.setTag(content);
		itemView.setOnClickListener(this);
		container.appendView(itemView);
	}

	@Override
	public void onClick(View v) {
		// Every view that has this activity as its click listener is tagged with an int resource
		// id; the car-type sub-rows carry tags but no listener, so they never reach here.
		int clickItem  = (Integer)v.getTag();
		switch(clickItem){
		case R.string.name://姓名
			modifyName();
			break;
		case R.string.identify://身份证号
			modifyIDCard();
			break;
		case R.string.identify_front://身份证正面
			modifyIdCardFront();
			break;
		case R.string.identify_back://身份证背面
			modifyIdCardBack();
			break;
		case R.string.phone://手机号码
			modifyPhoneNumber();
			break;
		case R.string.experience_time://工作年限
			selectWorkYear();
			break;
		case R.string.skill_type://技能类型
			addSkillType();
			break;
		case R.string.add_skilled_car://选择擅长的车型
			goSelectCarType();
			break;
		case R.string.company_name://公司名称
			modifyCompanyName();
			break;
		case R.string.company_city://公司所在城市
			selectCompanyArea();
			break;
		case R.string.company_addr://公司地址
			modifyCompanyAddr();
			break;
		case R.string.job_prove://在职证明
			modifyJobCertify();
			break;
		}
	}
	
	/**修改姓名*/
	private void modifyName(){
		// CommonModifyTextActivity returns the edited text under the extra named by "result_key",
		// here "name", which onActivityResult reads for REQUEST_CODE_MODIFY_NAME.
		Intent modifyNameIntent = new Intent(this,CommonModifyTextActivity.class);
		modifyNameIntent.putExtra("title", "真实姓名");
		modifyNameIntent.putExtra("des", "为了尽快审核通过,请填写真实姓名");
		modifyNameIntent.putExtra("hint", "请填写真实姓名");
		// Seeds the editor with what the row currently displays.
		modifyNameIntent.putExtra("initcontent", mNameItemView.getContent());
		modifyNameIntent.putExtra("result_key", "name");
		startActivityForResult(modifyNameIntent, REQUEST_CODE_MODIFY_NAME);
	}
	
	/**修改身份证号*/
	private void modifyIDCard(){
		Intent modifyIDIntent = new Intent(this,CommonModifyTextActivity.class);
		// texttype selects the input type in CommonModifyTextActivity; the name editor sends none.
		modifyIDIntent.putExtra("texttype", CommonModifyTextActivity.TEXT_TYPE_ID_CARD);
		modifyIDIntent.putExtra("title", "身份证号");
		modifyIDIntent.putExtra("des", "为了尽快审核通过,请填写真实身份证");
		modifyIDIntent.putExtra("hint", "请填写真实身份证");
		modifyIDIntent.putExtra("initcontent", mIdentifyItemView.getContent());
		modifyIDIntent.putExtra("result_key", "idcard");
		startActivityForResult(modifyIDIntent, REQUEST_CODE_MODIFY_IDCARD);
	}
	
	/**修改手机号*/
	private void modifyPhoneNumber(){
		Intent modifyPhoneIntent = new Intent(this,CommonModifyTextActivity.class);
		modifyPhoneIntent.putExtra("texttype", CommonModifyTextActivity.TEXT_TYPE_PHONE_NUMBER);
		modifyPhoneIntent.putExtra("title", "手机号");
		modifyPhoneIntent.putExtra("des", "为了尽快审核通过,请填写真实手机号");
		modifyPhoneIntent.putExtra("hint", "请填写真实手机号");
		modifyPhoneIntent.putExtra("initcontent", mPhoneItemView.getContent());
		modifyPhoneIntent.putExtra("result_key", "phonenumber");
		startActivityForResult(modifyPhoneIntent, REQUEST_CODE_MODIFY_PHONENUMBER);
	}
	
	/**修改身份证正面照*/
	private void modifyIdCardFront(){
		// The slot must be set before the menu opens, because the capture file, the crop file and
		// updateImage all read it later.
		mCurrentImageItem = IMAGE_ITEM_IDCARD_FRONT;
		showImageMenu();
	}
	
	/**修改身份证背面照*/
	private void modifyIdCardBack(){
		mCurrentImageItem = IMAGE_ITEM_IDCARD_BACK;
		showImageMenu();
	}
	
	/**添加或者修改一种技术类型*/
	private void addSkillType(){
		Intent addSkillIntent = new Intent(this,AddSkillActivity.class);
		// Sends the current skill data; the edited data comes back under the same "techData" key.
		addSkillIntent.putExtra("techData", mUpdateCertifyInfo.getSkillTechData());
		startActivityForResult(addSkillIntent, REQUEST_CODE_UPDATE_SKILL);
	}
	
	private static final int REQUEST_CODE_ADD_SKILL = 103;
	private static final int REQUEST_CODE_ADD_CAR_TYPE = 104;
	
	/**选择车型*/
	private void goSelectCarType(){
		Intent selectCarTypeIntent = new Intent(this,SelectCarTypeActivity.class);
		// The current list is sent under "select_cartypes", the key the result list is read from.
		selectCarTypeIntent.putExtra("select_cartypes", mUpdateCertifyInfo.skilledCarTypes);
		startActivityForResult(selectCarTypeIntent, REQUEST_CODE_ADD_CAR_TYPE);
	}
	
	/**修改公司名称*/
	private void modifyCompanyName(){
		Intent modifyNameIntent = new Intent(this,CommonModifyTextActivity.class);
		modifyNameIntent.putExtra("texttype", CommonModifyTextActivity.TEXT_TYPE_COMPANY_NAME);
		modifyNameIntent.putExtra("title", "单位名称");
		modifyNameIntent.putExtra("hint", "请输入完整的单位名称");
		modifyNameIntent.putExtra("initcontent", mCompanyNameItemView.getContent());
		modifyNameIntent.putExtra("result_key", "companyname");
		startActivityForResult(modifyNameIntent, REQUEST_CODE_MODIFY_COMPANY_NAME);
	}
	
	/**选择公司所在城市*/
	private void selectCompanyArea(){
		Area province = mUpdateCertifyInfo.province;
		Area city = mUpdateCertifyInfo.city;
		Intent intent = new Intent(this,ProvinceListActivity.class);
		// Absent areas are sent as empty ids.
		intent.putExtra("provinceid", province != null ? province.id : "");
		intent.putExtra("cityid", city != null ? city.id : "");
		startActivityForResult(intent, REQUEST_CODE_MODIFY_COMPANY_CITY);
	}
	
	/**修改公司地址*/
	private void modifyCompanyAddr(){
		Intent modifyIntent = new Intent(this,CommonModifyTextActivity.class);
		modifyIntent.putExtra("texttype", CommonModifyTextActivity.TEXT_TYPE_COMPANY_ADDRESS);
		modifyIntent.putExtra("title", "公司地址");
		modifyIntent.putExtra("hint", "请输入完整的公司地址");
		modifyIntent.putExtra("initcontent", mCompanyAddrItemView.getContent());
		modifyIntent.putExtra("result_key", "companyaddress");
		startActivityForResult(modifyIntent, REQUEST_CODE_MODIFY_COMPANY_ADDR);
	}
	
	/**修改在职证明*/
	private void modifyJobCertify(){
		mCurrentImageItem = IMAGE_ITEM_JOB_CERTIFY;
		showImageMenu();
	}

	/**选择工作时限*/
	private void selectWorkYear(){
		// Uses the cached work-year parameter when it has data; otherwise downloads it first, and
		// the listener then opens the picker.
		ServerParamList.ServerParam workYearParam = ServerParamCenter.Instance.loadServerParamByType(ServerParamList.PARAM_TYPE_WORK_YEAR);
		
		if(workYearParam == null || !workYearParam.haveData()){
			requestWorkExperienceList();
		}else{
			mWorkYearCenter.initWorkExperienceList(workYearParam);
			ServerParamCenter.Instance.updateServerParam(workYearParam);
			showWorkYearDialog();
		}
	}
	
	private WorkExperienceCenter mWorkYearCenter = new WorkExperienceCenter();
	private ListPickerWindow<WorkExperience> mWorkYearPicker;
	/**
	 * On success it caches the whole parameter list, rebuilds the work-year choices and opens the
	 * picker; a business error only shows the server message.
	 */
	private ErepaireListener<ServerParamList> mWorkExperListListener = new ErepaireListener<ServerParamList>(ServerParamList.class) {

		@Override
		public void onSuccess(ServerParamList result) {
			dismissCommonProgressDialog();
			ServerParamCenter.Instance.saveServerParam(result);
			mWorkYearCenter.initWorkExperienceList(result.getServerParamByType(ServerParamList.PARAM_TYPE_WORK_YEAR));
			showWorkYearDialog();
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(UpdateCertifyInfoActivity.this, errMsg);
		}
		
	};
	
	private void requestWorkExperienceList(){
		showCommonProgressDialog(getString(R.string.loading));
		ServerAPIManager.getInstance().downloadServerParam(String.valueOf(ServerParamList.PARAM_TYPE_WORK_YEAR), mWorkExperListListener, getDefaultErrorListener());
	}
	
	private void showWorkYearDialog(){//显示工作年限选择框
		// The picker is built once from the choices available then; later calls reuse it and only
		// update the preselected item.
		if(mWorkYearPicker == null){
			mWorkYearPicker = new ListPickerWindow<WorkExperience>(this,mContentLayout,mWorkYearCenter.getWorkExperiences());
			mWorkYearPicker.setListPickerListener(new ListPickerWindow.ListPickerListener<WorkExperience>() {

				@Override
				public void onItemSelected(int position, WorkExperience selectItem) {
					// Stores the chosen item and shows its toString, the same text setupViews
					// shows for a saved value.
					mUpdateCertifyInfo.workExperience = selectItem;
					mExperienceTimeItemView.setContent(selectItem.toString());
				}
			});
		};
		// Preselects the current value, which may be null when none is set.
		mWorkYearPicker.setSelectItem(mUpdateCertifyInfo.workExperience);
		mWorkYearPicker.showDialog();
	}

	private BottomListMenu mImageMenu;
	private void showImageMenu(){
		if(mImageMenu == null){
			// Built once; position 0 of image_menu opens the gallery and position 1 the camera.
			mImageMenu = new BottomListMenu(this,mRootView,getResources().getStringArray(R.array.image_menu));
			mImageMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {
				
				@Override
				public void onItemSelected(int position, String itemStr) {
					if(position == 0){//本地相册
						Intent local = new Intent();  
	                    local.setType("image/*");  
	                    local.setAction(Intent.ACTION_GET_CONTENT);  
	                    startActivityForResult(local, REQUEST_CODE_SELECT_PIC);  
					}else if(position == 1){//照相机拍照
						// Picks the per-slot camera file, which is kept in saved state so the
						// result can find it.
						mCaptureOriginFile = getCaptureOriginFile();
						Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// With EXTRA_OUTPUT the camera writes the full image to the file, so the
						// result intent's data is not read for captures.
						takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCaptureOriginFile));
						startActivityForResult(takeIntent, REQUEST_CODE_CAPTURE_PIC);
					}
				}
			});
		}
		mImageMenu.showDialog();
	}
	
	private static final int REQUEST_CODE_MODIFY_NAME = 100;
	private static final int REQUEST_CODE_MODIFY_IDCARD = 101;
	private static final int REQUEST_CODE_MODIFY_PHONENUMBER = 102;
	private static final int REQUEST_CODE_MODIFY_COMPANY_NAME = 105;
	private static final int REQUEST_CODE_MODIFY_COMPANY_CITY = 106;
	private static final int REQUEST_CODE_MODIFY_COMPANY_ADDR = 107;
	private static final int REQUEST_CODE_UPDATE_SKILL = 108;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only RESULT_OK is handled; a cancelled editor, camera or crop leaves every field
	    // unchanged.
	    if (resultCode == RESULT_OK) {
	        switch (requestCode) {
            case REQUEST_CODE_MODIFY_NAME:
            	String name = data.getStringExtra("name");
            	mUpdateCertifyInfo.realName = name;
            	mNameItemView.setContent(name);
            	break;
            case REQUEST_CODE_MODIFY_IDCARD:
            	String idcard = data.getStringExtra("idcard");
            	mUpdateCertifyInfo.idNumber = idcard;
            	mIdentifyItemView.setContent(idcard);
            	break;
            case REQUEST_CODE_MODIFY_PHONENUMBER:
            	String phoneNumber = data.getStringExtra("phonenumber");
            	mUpdateCertifyInfo.mobile = phoneNumber;
            	mPhoneItemView.setContent(phoneNumber);
            	break;
            case REQUEST_CODE_SELECT_PIC:
            	 // A picked gallery image goes straight to cropping into the slot's crop file.
            	 Uri originalUri = data.getData();
                 if (originalUri != null) {
                	 mCropTargetFile = getCropTargetFile();
                     startCropIntent(originalUri, mCropTargetFile);
                 }
        	     break;
            case REQUEST_CODE_CAPTURE_PIC:
            	// The capture result is read from mCaptureOriginFile rather than from data.
            	if(mCaptureOriginFile != null){
            		mCropTargetFile = getCropTargetFile();
                    startCropIntent(Uri.fromFile(mCaptureOriginFile), mCropTargetFile);
            	}
        	    break;
            // The cropper has already written into mCropTargetFile, so that file is applied to the
            // current slot.
            case REQUEST_CODE_CROP_PIC:
               if (mCropTargetFile != null) {
            	   updateImage(mCropTargetFile);
               }
                break;
            case REQUEST_CODE_UPDATE_SKILL:
            	SkilledTechData updateData = (SkilledTechData)data.getSerializableExtra("techData");
            	updateSkillTechDatas(updateData);
            	break;
            case REQUEST_CODE_ADD_CAR_TYPE:
            	// Replaces the whole list and rebuilds the sub-rows from it.
            	ArrayList<CarType> selectedCarTypes = data.getParcelableArrayListExtra("select_cartypes");
            	mUpdateCertifyInfo.skilledCarTypes = selectedCarTypes;
            	updateSkilledCarType();
            	break;
            case REQUEST_CODE_MODIFY_COMPANY_NAME:
            	String companyName = data.getStringExtra("companyname");
            	mUpdateCertifyInfo.companyName = companyName;
            	mCompanyNameItemView.setContent(companyName);
            	break;
            case REQUEST_CODE_MODIFY_COMPANY_CITY:
            	Area province = (Area)data.getSerializableExtra("province");
            	Area city = (Area)data.getSerializableExtra("city");
            	updateCompanyArea(province,city);
            	break;
            case REQUEST_CODE_MODIFY_COMPANY_ADDR:
            	String companyAddr = data.getStringExtra("companyaddress");
            	mUpdateCertifyInfo.companyAddress = companyAddr;
            	mCompanyAddrItemView.setContent(companyAddr);
            	break;
	        }
	    }
	}
	
	/**
	 * Maps the current slot to its camera file name; returns null when no slot is set, for example
	 * mCurrentImageItem's initial 0.
	 */
	private File getCaptureOriginFile(){
		File captureOriginFile = null;
		switch(mCurrentImageItem){
		case IMAGE_ITEM_IDCARD_FRONT:
			captureOriginFile = CacheFileConfig.getPhotoOutputFile("idcard_front");
			break;
		case IMAGE_ITEM_IDCARD_BACK:
			captureOriginFile = CacheFileConfig.getPhotoOutputFile("idcard_back");
			break;
		case IMAGE_ITEM_JOB_CERTIFY:
			captureOriginFile = CacheFileConfig.getPhotoOutputFile("job_certify");
			break;
		}
		return captureOriginFile;
	}
	
	/**
	 * Uses "crop_" names so the crop output never overwrites the camera original it reads from;
	 * null for an unknown slot, which startCropIntent then skips.
	 */
	private File getCropTargetFile(){
		File cropTargetFile = null;
		switch(mCurrentImageItem){
		case IMAGE_ITEM_IDCARD_FRONT:
			cropTargetFile = CacheFileConfig.getPhotoOutputFile("crop_idcard_front");
			break;
		case IMAGE_ITEM_IDCARD_BACK:
			cropTargetFile = CacheFileConfig.getPhotoOutputFile("crop_idcard_back");
			break;
		case IMAGE_ITEM_JOB_CERTIFY:
			cropTargetFile = CacheFileConfig.getPhotoOutputFile("crop_job_certify");
			break;
		}
		return cropTargetFile;
	}
	
	/**
	 * Records the crop's absolute path in the slot's field; a non-http string there is what
	 * setupViews decodes as a local file, and it is what checkInputValid tests.
	 */
	private void updateImage(File cropFile){
		mSelectImageMap.put(mCurrentImageItem, cropFile);
		switch(mCurrentImageItem){
		case IMAGE_ITEM_IDCARD_FRONT:
			mUpdateCertifyInfo.idCardFront = cropFile.getAbsolutePath();
			mIdFrontItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(cropFile, mIdFrontItemView.getImageWidth(), mIdFrontItemView.getImageHeight()));	
			break;
		case IMAGE_ITEM_IDCARD_BACK:
			mUpdateCertifyInfo.idCardBack = cropFile.getAbsolutePath();
			mIdBackItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(cropFile, mIdBackItemView.getImageWidth(), mIdBackItemView.getImageHeight()));
			break;
		case IMAGE_ITEM_JOB_CERTIFY:
			mUpdateCertifyInfo.jobProveImage = cropFile.getAbsolutePath();
			mJobProveItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(cropFile, mJobProveItemView.getImageWidth(),mJobProveItemView.getImageHeight()));				
			break;
		}
	}
	
	private void updateCompanyArea(Area province,Area city){
		mUpdateCertifyInfo.province = province;
		mUpdateCertifyInfo.city = city;
		// Shown as province and city names separated by two spaces.
		mCompanyCityItemView.setContent(province.name + "  " + city.name);
	}
	
	/**
	 * Launches the system crop action; nothing happens unless both the source URI and the target
	 * file are non-null.
	 */
	private void startCropIntent(Uri uri,File targetFile){
		if(uri != null && targetFile != null){
            Intent intent = new Intent("com.android.camera.action.CROP"); 
            Uri targetUri  = null;
            // On API 19 and up the source URI is resolved to a file path through FileUtil.getPath
            // and wrapped as a file URI; older versions pass the URI unchanged.
            if(Build.VERSION.SDK_INT>=19){
    			String url = FileUtil.getPath(this, uri);
            	targetUri = Uri.fromFile(new File(url));
    			intent.setDataAndType(targetUri, "image/jpeg");
    		}else{
    			intent.setDataAndType(uri, "image/jpeg");
    		}
            
            Uri saveUri = Uri.fromFile(targetFile);  
            intent.putExtra("crop", "true");  
            intent.putExtra("aspectX", 4);// 裁剪框比例  
            intent.putExtra("aspectY", 3);  
            // 400 by 300 keeps the 4:3 ratio set by aspectX and aspectY.
            intent.putExtra("outputX", 400);// 输出图片大小  
            intent.putExtra("outputY", 300);  
            intent.putExtra("scale", true);  
            // return-data false, together with EXTRA_OUTPUT, makes the cropper write to targetFile
            // instead of returning a bitmap in the result intent.
            intent.putExtra("return-data", false);  
            intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, REQUEST_CODE_CROP_PIC);  
        }
	}
	
	private IconAndTextItemView mNameItemView;
	private IconAndTextItemView mIdentifyItemView;
	private TitleAndImageItemView mIdFrontItemView;
	private TitleAndImageItemView mIdBackItemView;
	private IconAndTextItemView mPhoneItemView;
	
	private IconAndTextItemView mExperienceTimeItemView;
	private IconAndTextItemView mSkilledTechItemView;
	private VerticalContainer mSkilledCarTypeContainer;
	private MiddleTextItemView mSkilledCarItemView;
	 
	private IconAndTextItemView mCompanyNameItemView;
	private IconAndTextItemView mCompanyCityItemView;
	private IconAndTextItemView mCompanyAddrItemView;
	private TitleAndImageItemView mJobProveItemView;
	


	/**
	 * After handing the data to updateSkillTech, the row shows the description of the data just
	 * returned.
	 */
	private void updateSkillTechDatas(SkilledTechData skilledTechData){
		mUpdateCertifyInfo.updateSkillTech(skilledTechData);
		mSkilledTechItemView.setContent(skilledTechData.getTechDesc());
	}
	
	private void updateSkilledCarType(){
		// Cleared first so repeated calls do not duplicate rows; the container stays hidden while
		// no car types are set.
		mSkilledCarTypeContainer.removeAllViews();
		if(!mUpdateCertifyInfo.haveSkilledCarTypes()){
			mSkilledCarTypeContainer.setVisibility(View.GONE);
		}else{
			mSkilledCarTypeContainer.setVisibility(View.VISIBLE);
			List<CarType> carTypeArrayList = mUpdateCertifyInfo.skilledCarTypes;
			for(CarType carType : carTypeArrayList){
				appendSubItem(mSkilledCarTypeContainer,"擅长车型",carType.name,Integer.valueOf(carType.id));
			}
		}
	}
	
	/**
	 * Sub-rows get a tag but no click listener, so they are display-only.
	 */
	private IconAndTextItemView appendSubItem(VerticalContainer container,String title,String content,int tag){
		IconAndTextItemView itemView = new IconAndTextItemView(this,false);
		itemView.setTitle(title);
		itemView.setContent(content);
		itemView.setTag(tag);
		container.appendView(itemView);
		return itemView;
	}
	

	@Override
	protected void onLeftButtonClick() {//左侧按钮点击事件
		// In new-application mode the user may save the draft under "cerity_info" (the key
		// onCreate reads) or discard it; update mode just closes.
		if(mCertifyStatus == UserInfo.CERTIFIED_STATUS_NONE){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle(R.string.remind);
	    	builder.setMessage(R.string.exit_warning);
	    	builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mStorage.putObject("cerity_info", mUpdateCertifyInfo);//保存证件信息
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
		}else{
			finish();
		}
	}
	
	/**右侧按钮点击事件*/
	@Override
	protected void onRightButtonClick() {
		UrlHelper.openUrl(this, "帮助", GlobalContext.getInstance().getServerConfigInfo().helpUrl);
	}
	
	@OnClick(R.id.submit)
	void submit(){
		// isTaskRunning and the disabled button block a second submit until a result arrives;
		// every exit path below resets both.
		if(!isTaskRunning){
			mSubmitButton.setClickable(false);
			isTaskRunning = true;
			if(mCertifyStatus == UserInfo.CERTIFIED_STATUS_NONE){
				applyCertification();
			}else{
				updateCertification();
			}
		}
	}
	
	private boolean isTaskRunning = false;
	/**
	 * Shared by apply and update; success deletes the draft key, reports RESULT_OK and closes, and
	 * a business error re-enables submit and shows the message.
	 */
	private ErepaireListener<NetResult> mApplyListener = new ErepaireListener<NetResult>(NetResult.class) {

		@Override
		public void onSuccess(NetResult result) {
			isTaskRunning = false;
			mSubmitButton.setClickable(true);
			dismissCommonProgressDialog();
			mStorage.delete("cerity_info");//清空本地保存的证件信息
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			isTaskRunning = false;
			mSubmitButton.setClickable(true);
			dismissCommonProgressDialog();
			UIUtils.showMsg(UpdateCertifyInfoActivity.this, errMsg);
		}
		
	};
	
	private void applyCertification(){
		boolean isValidate = checkInputValid();
		if(!isValidate){
			isTaskRunning = false;
			mSubmitButton.setClickable(true);
			return;
		}
		showCommonProgressDialog(getString(R.string.loading));
		// Sends the logged-in user's uid and token with the certify info; network errors go to the
		// default error listener.
		ServerAPIManager.getInstance().applyCertification(mLoginUser.uid, mLoginUser.token, mUpdateCertifyInfo, mApplyListener,getDefaultErrorListener());

	}
	
	private void updateCertification(){
		boolean isValidate = checkInputValid();
		if(!isValidate){
			isTaskRunning = false;
			mSubmitButton.setClickable(true);
			return;
		}
		// Rejects a submit whose data matches the snapshot taken in onCreate; skipped when no
		// snapshot exists.
		if(mOldCertifyInfo != null &&  mUpdateCertifyInfo.isSameWith(mOldCertifyInfo)  ){
			UIUtils.showMsg(this,"请编辑信息后再提交");
			isTaskRunning = false;
			mSubmitButton.setClickable(true);
			return;
		}
		showCommonProgressDialog(getString(R.string.loading));
		ServerAPIManager.getInstance().updateCertification(mLoginUser.uid, mLoginUser.token, mUpdateCertifyInfo, mApplyListener,getDefaultErrorListener());
	}
	
	/**
	 * Tests the fields in display order and shows the message for the first one missing only;
	 * returns true when every check passes, and image fields count as set when their path or URL
	 * string is non-empty.
	 */
	private boolean checkInputValid(){
		boolean isValidate = false;
		if(TextUtils.isEmpty(mUpdateCertifyInfo.realName)){
			UIUtils.showMsg(this, "请填写真实姓名");
		}else if(TextUtils.isEmpty(mUpdateCertifyInfo.idNumber)){
			UIUtils.showMsg(this, "请填写身份证号");
		}else if(TextUtils.isEmpty(mUpdateCertifyInfo.idCardFront)){
			UIUtils.showMsg(this, "请添加身份证正面照");
		}else if(TextUtils.isEmpty(mUpdateCertifyInfo.idCardBack)){
			UIUtils.showMsg(this, "请添加身份证背面照");
		}else if(TextUtils.isEmpty(mUpdateCertifyInfo.mobile)){
			UIUtils.showMsg(this, "请填写手机号");
		}else if(mUpdateCertifyInfo.workExperience == null){
			UIUtils.showMsg(this, "请设置工作年限");
		}else if(mUpdateCertifyInfo.skilledTechDatas== null || mUpdateCertifyInfo.skilledTechDatas.isEmpty()){
			UIUtils.showMsg(this, "请添加技能类型和等级");
		}else if(mUpdateCertifyInfo.skilledCarTypes== null || mUpdateCertifyInfo.skilledCarTypes.isEmpty()){
			UIUtils.showMsg(this, "请添加擅长车型");
		}else if(TextUtils.isEmpty(mUpdateCertifyInfo.companyName)){
			UIUtils.showMsg(this, "请填写单位名称");
		}else if(mUpdateCertifyInfo.province == null || mUpdateCertifyInfo.city == null){
			UIUtils.showMsg(this, "请设置单位所在区域");
		}else if(TextUtils.isEmpty(mUpdateCertifyInfo.companyAddress)){
			UIUtils.showMsg(this, "请填写单位详细地址");
		}else{
			isValidate = true;
		}
		return isValidate;
	}

	@Override
	protected void onRequestError(String errorMsg) {
		// Beyond the base handling, re-enables submit so the user can retry after a failed
		// request.
		super.onRequestError(errorMsg);
		isTaskRunning = false;
		mSubmitButton.setClickable(true);
	}
	
}
