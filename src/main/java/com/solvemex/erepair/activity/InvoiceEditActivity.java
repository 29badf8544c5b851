/*
 * Collects invoice and mailing details for a set of tasks and submits them as one invoice
 * application. Task ids and amount come from the launching intent; each tappable row opens an
 * editor or area picker via startActivityForResult, and onActivityResult copies the returned value
 * into both the shared InvoiceInfo and the row's display. Submitting validates that InvoiceInfo
 * field by field, sends it through ServerAPIManager, and on success opens a result screen whose
 * RESULT_OK makes this activity finish with RESULT_OK; back and the left button finish with
 * RESULT_CANCELED.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.Area;
import com.solvemex.erepair.model.InvoiceInfo;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.utils.UrlHelper;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

/**
 * Handles clicks of the five editable rows itself; the submit button gets its own listener in
 * setupView.
 */
public class InvoiceEditActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.invoice_info_container)
	VerticalContainer mInvoiceInfoContainer;
	@InjectView(R.id.receiver_info_container)
	VerticalContainer mReceiverInfoContainer;
	
	@InjectView(R.id.submit)
	Button mSubmitButton;
	@InjectView(R.id.remind_view)
	TextView mRemindView;
	
	/**
	 * Row views are kept so onActivityResult can update their displayed content and the editors
	 * can be seeded with the current text.
	 */
	private IconAndTextItemView mCompanyNameItemView;
	private IconAndTextItemView mInvoiceContentItemView;
	private IconAndTextItemView mInvoiceMoneyItemView;
	
	private IconAndTextItemView mReceiverNameItemView;
	private IconAndTextItemView mReceiverPhoneItemView;
	private IconAndTextItemView mReceiverAreaItemView;
	private IconAndTextItemView mReceiverAddressItemView;
	
	private String taskIds = "";
	private int mInvoiceMoney = 0;
	/**
	 * Single model filled in step by step: onCreate sets ids, amount and content, each editor
	 * result sets one more field, and submitInvoice checks and sends it.
	 */
	private InvoiceInfo mInvoiceInfo = new InvoiceInfo();
	
	/**
	 * Distinct request codes let onActivityResult tell which launched screen is returning.
	 */
	private static final int REQUEST_CODE_MODIFY_COMPANY_NAME = 0X69;
	private static final int REQUEST_CODE_MODIFY_RECEIVER_NAME = 0X67;
	private static final int REQUEST_CODE_MODIFY_RECEIVER_PHONE = 0X68;
	private static final int REQUEST_CODE_MODIFY_RECEIVER_AREA = 0X6A;
	private static final int REQUEST_CODE_MODIFY_RECEIVER_ADDR = 0X6B;
	private static final int REQUEST_CODE_SHOW_SUBMIT_RESULT = 0X6C;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_edit);
		ButterKnife.inject(this);
		setTitleHasBack(getString(R.string.fill_invoice_info), "开票说明");
		Intent intent = getIntent();
		taskIds = intent.getStringExtra("task_ids");
		mInvoiceMoney = intent.getIntExtra("invoice_money", 0);
		mInvoiceInfo.taskIds = taskIds;
		mInvoiceInfo.totalMoney = mInvoiceMoney;
		// Invoice content is fixed by amount: 599 gives 汽车维修费用, 600 or more gives 劳务费; the same
		// 600 threshold shows the reminder text in setupView.
		if(mInvoiceMoney < 600) {
			mInvoiceInfo.invoiceContent = "汽车维修费用";
		} else {
			mInvoiceInfo.invoiceContent = "劳务费";
		}
		setupView();
	}
	
	/**
	 * Builds rows in display order: invoice rows go into the first container, receiver rows into
	 * the second. Editable rows get their title string id as tag so onClick can dispatch on it;
	 * the content and amount rows are read-only.
	 */
	private void setupView() {
		mCompanyNameItemView = new IconAndTextItemView(this, true);
		mCompanyNameItemView.setTitle(R.string.invoice_company_name);
		mCompanyNameItemView.setContentHint("请填写公司抬头");
		mCompanyNameItemView.setTag(R.string.invoice_company_name);
		mCompanyNameItemView.setOnClickListener(this);
		mInvoiceInfoContainer.appendView(mCompanyNameItemView);
		
		mInvoiceContentItemView = new IconAndTextItemView(this, false);
		mInvoiceContentItemView.setTitle(R.string.invoice_content);
		mInvoiceContentItemView.setContent(mInvoiceInfo.invoiceContent);
		mInvoiceContentItemView.disableClick();
		mInvoiceInfoContainer.appendView(mInvoiceContentItemView);
		
		mInvoiceMoneyItemView = new IconAndTextItemView(this, false);
		mInvoiceMoneyItemView.setTitle(R.string.invoice_money);
		// Shown as the currency prefix followed by the whole-number amount, e.g. 1200 becomes the
		// prefix plus "1200".
		mInvoiceMoneyItemView.setContent(GlobalConstants.RMB_PREFIX + mInvoiceMoney);
		mInvoiceMoneyItemView.disableClick();
		mInvoiceInfoContainer.appendView(mInvoiceMoneyItemView);
		
		mReceiverNameItemView = new IconAndTextItemView(this, true);
		mReceiverNameItemView.setTitle(R.string.invoice_receiver_namae);
		mReceiverNameItemView.setContentHint("请填写收件人");
		mReceiverNameItemView.setTag(R.string.invoice_receiver_namae);
		mReceiverNameItemView.setOnClickListener(this);
		mReceiverInfoContainer.appendView(mReceiverNameItemView);
		
		mReceiverPhoneItemView = new IconAndTextItemView(this, true);
		mReceiverPhoneItemView.setTitle(R.string.invoice_receiver_phone);
		mReceiverPhoneItemView.setContentHint("请填写收件人联系电话");
		mReceiverPhoneItemView.setTag(R.string.invoice_receiver_phone);
		mReceiverPhoneItemView.setOnClickListener(this);
		mReceiverInfoContainer.appendView(mReceiverPhoneItemView);
		
		mReceiverAreaItemView = new IconAndTextItemView(this, true);
		mReceiverAreaItemView.setTitle(R.string.invoice_receiver_area);
		mReceiverAreaItemView.setContentHint("请选择所在区域");
		mReceiverAreaItemView.setTag(R.string.invoice_receiver_area);
		mReceiverAreaItemView.setOnClickListener(this);
		mReceiverInfoContainer.appendView(mReceiverAreaItemView);
		
		mReceiverAddressItemView = new IconAndTextItemView(this, true);
		mReceiverAddressItemView.setTitle(R.string.invoice_receiver_address);
		mReceiverAddressItemView.setContentHint("请填写详细地址");
		mReceiverAddressItemView.setTag(R.string.invoice_receiver_address);
		mReceiverAddressItemView.setOnClickListener(this);
		mReceiverInfoContainer.appendView(mReceiverAddressItemView);
		
		mSubmitButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				submitInvoice();
			}
		});
		
		if(mInvoiceMoney >= 600) {
			mRemindView.setText("金额大于600元包邮");
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the rows registered in setupView use this listener, and each carries an Integer
		// tag, so the unboxing for the switch has a value; an unknown tag does nothing.
		Integer tag = (Integer) v.getTag();
		switch(tag) {
		case R.string.invoice_company_name:
			modifyCompanyName();
			break;
		case R.string.invoice_receiver_namae:
			modifyReceiverName();
			break;
		case R.string.invoice_receiver_phone:
			modifyReceiverPhone();
			break;
		case R.string.invoice_receiver_area:
			selectReceiverArea();
			break;
		case R.string.invoice_receiver_address:
			modifyReceiverAddr();
			break;
		}
	}
	
	/**
	 * Opens the shared text editor seeded with the current row text; result_key names the extra
	 * the edited text is read back from in onActivityResult, so the key here and the key read
	 * there must stay the same.
	 */
	private void modifyCompanyName() {
		Intent intent = new Intent(this, CommonModifyTextActivity.class);
		intent.putExtra("texttype", CommonModifyTextActivity.TEXT_TYPE_COMPANY_NAME);
		intent.putExtra("title", "发票抬头");
		intent.putExtra("hint", "请输入完整的单位名称");
		intent.putExtra("initcontent", mCompanyNameItemView.getContent());
		intent.putExtra("result_key", "companyname");
		startActivityForResult(intent, REQUEST_CODE_MODIFY_COMPANY_NAME);
	}
	
	private void modifyReceiverName() {
		Intent intent = new Intent(this, CommonModifyTextActivity.class);
		intent.putExtra("title", "收件人");
		intent.putExtra("hint", "请填写收件人姓名");
		intent.putExtra("initcontent", mReceiverNameItemView.getContent());
		intent.putExtra("result_key", "name");
		startActivityForResult(intent, REQUEST_CODE_MODIFY_RECEIVER_NAME);
	}
	
	private void modifyReceiverPhone() {
		Intent intent = new Intent(this, CommonModifyTextActivity.class);
		intent.putExtra("texttype", CommonModifyTextActivity.TEXT_TYPE_PHONE_NUMBER);
		intent.putExtra("title", "手机号");
		intent.putExtra("hint", "请填写收件人手机号");
		intent.putExtra("initcontent", mReceiverPhoneItemView.getContent());
		intent.putExtra("result_key", "phonenumber");
		startActivityForResult(intent, REQUEST_CODE_MODIFY_RECEIVER_PHONE);
	}
	
	/**
	 * Passes the current province and city ids, or empty strings before any selection, so the
	 * picker can start from the previous choice; the result is read as Area extras named province
	 * and city.
	 */
	private void selectReceiverArea() {
		Area province = mInvoiceInfo.province;
		Area city = mInvoiceInfo.city;
		
		Intent intent = new Intent(this, ProvinceListActivity.class);
		intent.putExtra("provinceid", province != null ? province.id : "");
		intent.putExtra("cityid", city != null ? city.id : "");
		startActivityForResult(intent, REQUEST_CODE_MODIFY_RECEIVER_AREA);
	}
	
	private void modifyReceiverAddr() {
		Intent intent = new Intent(this, CommonModifyTextActivity.class);
		intent.putExtra("texttype", CommonModifyTextActivity.TEXT_TYPE_COMPANY_ADDRESS);
		intent.putExtra("title", "邮寄地址");
		intent.putExtra("hint", "请输入详细的收件地址");
		intent.putExtra("initcontent", mReceiverAddressItemView.getContent());
		intent.putExtra("result_key", "receiver_address");
		startActivityForResult(intent, REQUEST_CODE_MODIFY_RECEIVER_ADDR);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled editor leaves the model and the rows unchanged.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case REQUEST_CODE_MODIFY_COMPANY_NAME:
				String invoiceTitle = data.getStringExtra("companyname");
				mInvoiceInfo.invoiceTitle = invoiceTitle;
				mCompanyNameItemView.setContent(invoiceTitle);
				break;
			case REQUEST_CODE_MODIFY_RECEIVER_NAME:
				String receiverName = data.getStringExtra("name");
				mInvoiceInfo.receiverName = receiverName;
				mReceiverNameItemView.setContent(receiverName);
				break;
			case REQUEST_CODE_MODIFY_RECEIVER_PHONE:
				String receiverPhone = data.getStringExtra("phonenumber");
				mInvoiceInfo.receiverPhone = receiverPhone;
				mReceiverPhoneItemView.setContent(receiverPhone);
				break;
			case REQUEST_CODE_MODIFY_RECEIVER_AREA:
				Area province = (Area) data.getSerializableExtra("province");
				Area city = (Area) data.getSerializableExtra("city");
				updateReceiverArea(province, city);
				break;
			case REQUEST_CODE_MODIFY_RECEIVER_ADDR:
				String address = data.getStringExtra("receiver_address");
				mInvoiceInfo.receiverAddress = address;
				mReceiverAddressItemView.setContent(address);
				break;
		
			// When the result screen returns RESULT_OK (its timer and left button both do), this
			// activity finishes with RESULT_OK as well.
			case REQUEST_CODE_SHOW_SUBMIT_RESULT:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}
	
	/**
	 * Stores both areas for validation and the next picker launch and shows their names separated
	 * by two spaces; both must be non-null because their names are read directly.
	 */
	private void updateReceiverArea(Area province, Area city) {
		mInvoiceInfo.province = province;
		mInvoiceInfo.city = city;
		mReceiverAreaItemView.setContent(province.name + "  " + city.name);
	}
	
	/**
	 * Checks fields in a fixed order and reports only the first missing one, e.g. a filled title
	 * with an empty receiver name shows the receiver-name message and sends nothing. Only a
	 * complete model is sent, with the progress dialog shown until a listener dismisses it.
	 */
	private void submitInvoice() {
		if(mInvoiceInfo == null) {
			UIUtils.showMsg(this, "请填写发票信息");
		} else if(TextUtils.isEmpty(mInvoiceInfo.invoiceTitle)) {
			UIUtils.showMsg(this, "请填写发票抬头");
		} else if(TextUtils.isEmpty(mInvoiceInfo.receiverName)) {
			UIUtils.showMsg(this, "请填写收件人姓名");
		} else if(TextUtils.isEmpty(mInvoiceInfo.receiverPhone)) {
			UIUtils.showMsg(this, "请填写收件人联系方式");
		} else if(mInvoiceInfo.province == null || mInvoiceInfo.city == null) {
			UIUtils.showMsg(this, "请填写收件人所在省市");
		} else if(TextUtils.isEmpty(mInvoiceInfo.receiverAddress)) {
			UIUtils.showMsg(this, "请填写收件人地址");
		} else {
			showCommonProgressDialog("正在提交发票申请");
			ServerAPIManager.getInstance().submitInvoiceApply(mInvoiceInfo, mSubmitListener, getDefaultErrorListener());
		}
	}
	
	/**
	 * Success opens the result screen under REQUEST_CODE_SHOW_SUBMIT_RESULT so its return closes
	 * this activity; a business error dismisses the dialog and shows the server message, leaving
	 * the form open for another try.
	 */
	private ErepaireListener<NetResult> mSubmitListener = new ErepaireListener<NetResult>(NetResult.class){

		@Override
		public void onSuccess(NetResult resInfo) {
			dismissCommonProgressDialog();
			Intent intent = new Intent(InvoiceEditActivity.this, InvoiceApplyResultActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SHOW_SUBMIT_RESULT);
		}

		@Override
		public void onBusinessError(String errCode, String error) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(InvoiceEditActivity.this, error);
		}};
		
	/**
	 * Both the left button and system back finish with RESULT_CANCELED, letting the caller tell an
	 * abandoned form from a completed submission.
	 */
	@Override
	protected void onLeftButtonClick() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Opens the invoice instructions page from the server configuration, titled with the same text
	 * as the right button label set in onCreate.
	 */
	@Override
	protected void onRightButtonClick() {
		UrlHelper.openUrl(this, "开票说明", GlobalContext.getInstance().getServerConfigInfo().invoiceUrl);
	}


	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
