/*
 * Gathers a repair task's car type, technician type and level, repair projects, finish time, fee,
 * shop address and damage photos into one Task, checks it, and passes it to SubmitTaskActivity.
 * Each row in a VerticalContainer carries its title string resource as its tag, so a single
 * onClick switch routes taps to a picker or another screen. Results come back through picker
 * listeners or onActivityResult, which write into mPubTask and update the row's text. Photos go
 * through a gallery-or-camera step and then a crop step that writes to a cache file, and only then
 * does the cropped path join mBrokenImages. The tech-type list is taken from cached server params,
 * or downloaded if none is cached.
 */
package com.solvemex.erepair.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.business.TechTypeCenter;
import com.solvemex.erepair.config.CacheFileConfig;
import com.solvemex.erepair.dialog.BottomListMenu;
import com.solvemex.erepair.dialog.DoubleListPickerWindow;
import com.solvemex.erepair.model.CarType;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.model.SkilledTechData;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.model.TechType;
import com.solvemex.erepair.utils.BitmapUtils;
import com.solvemex.erepair.utils.FileUtil;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.PubTaskRepaireItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.view.nineimage.NineGridImageView;
import com.solvemex.erepair.view.nineimage.NineGridImageViewAdapter;
import com.solvemex.erepair.volley.ErepaireListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishTaskActivity extends PubTaskBaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes must stay distinct from each other, because onActivityResult tells the
	 * returning flow apart by this value alone.
	 */
	public static final int REQUEST_CODE_SELECT_PIC = 202;
	public static final int REQUEST_CODE_CAPTURE_PIC = 203;
	public static final int REQUEST_CODE_CROP_PIC = 204;
	private static final int REQUEST_CODE_MODIFY_FEE = 103;
	private static final int REQUEST_CODE_SELECT_CARPART = 102;
	private static final int REQUEST_CODE_SELECT_CARTYPE = 101;

	@InjectView(R.id.task_info_container)
	VerticalContainer mTaskInfoContainer;
	IconAndTextItemView mSelectCarTypeItem;
	IconAndTextItemView mSelectTechTypeItem;
	PubTaskRepaireItemView mSelectRepairePartItem;
	IconAndTextItemView mSelectFinishTimeItem;
	IconAndTextItemView mFillFeeItem;
	IconAndTextItemView mFillAddressItem;

	@InjectView(R.id.broken_photo_grid)
	NineGridImageView mBrokenImageGrid;
	NineGridImageViewAdapter mGridAdapter;
	@InjectView(R.id.next_step)
	Button mNextStepButton;

	/**
	 * Accumulates every choice on this screen and is handed over whole as the "taskinfo" extra
	 * once validation passes.
	 */
	private Task mPubTask = new Task();
	private TechTypeCenter mTechTypeCenter = new TechTypeCenter();
	/**
	 * Absolute paths of cropped photos; updateImage assigns this same list object to
	 * mPubTask.brokenPhotos, so the grid and the task share it.
	 */
	private List<String> mBrokenImages = new ArrayList<String>();
	/**
	 * Holds the last selection returned by the projects screen, and is replaced by an empty list
	 * whenever the technician type changes.
	 */
	private RepaireProjectList mRepaireProjectList;
	/**
	 * On success, the whole parameter list is cached before the tech-type subset is used to fill
	 * mTechTypeCenter; both callbacks dismiss the progress dialog shown by requestTechTypeList.
	 */
	private ErepaireListener<ServerParamList> mTechTypeListListener = new ErepaireListener<ServerParamList>(
			ServerParamList.class) {

		@Override
		public void onSuccess(ServerParamList result) {
			dismissCommonProgressDialog();
			ServerParamCenter.Instance.saveServerParam(result);
			// 3 is the tech type server param
			mTechTypeCenter.initTechTypeList(result
					.getServerParamByType(ServerParamList.PARAM_TYPE_TECH_TYPE));

		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(PublishTaskActivity.this, errMsg);
		}
	};
	private DoubleListPickerWindow<TechType, TechType.Level> mTechTypeAndLevelWindow;
	private BottomListMenu mImageMenu;
	/**
	 * Set just before the camera starts and read when the camera returns; it is saved in the
	 * instance state so the path survives if this activity is recreated in between.
	 */
	private File mCaptureOriginFile;
	private File mCropTargetFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restore the capture file before any result can arrive, because the
		// REQUEST_CODE_CAPTURE_PIC branch skips cropping when it is null.
		if (savedInstanceState != null) {
			mCaptureOriginFile = (File) savedInstanceState.getSerializable("captureOriginFile");
		}
		setContentView(R.layout.activity_publish_task);
		// Injection has to follow setContentView, and setupView uses the injected container, grid
		// and button, so these three calls must keep this order.
		ButterKnife.inject(this);
		setTitleHasBack(getString(R.string.publish_task));
		setupView();
		initData();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("captureOriginFile", mCaptureOriginFile);
	}

	private void setupView() {
		IconAndTextItemView containerTitleItem = new IconAndTextItemView(this,
				false);
		containerTitleItem.setIconResourse(R.drawable.task_info_title);
		containerTitleItem.setTitle(R.string.publish_task);
		containerTitleItem.disableClick();
		mTaskInfoContainer.appendView(containerTitleItem);

		// select car type item
		mSelectCarTypeItem = new IconAndTextItemView(this);
		appendTitleContentItemView(mTaskInfoContainer, mSelectCarTypeItem,
				R.string.task_info_cartype);

		// choose techType item
		mSelectTechTypeItem = new IconAndTextItemView(this);
		appendTitleContentItemView(mTaskInfoContainer, mSelectTechTypeItem,
				R.string.task_info_techtype);

		// project category item
		mSelectRepairePartItem = new PubTaskRepaireItemView(this);
		mSelectRepairePartItem.setTitle(getString(R.string.task_info_carpart));
		mSelectRepairePartItem.setSubTitle("(可多选)");
		// This tag is what onClick switches on; the project row is built by hand rather than
		// through appendTitleContentItemView, so it sets its own tag and listener.
		mSelectRepairePartItem.setTag(R.string.task_info_carpart);
		mSelectRepairePartItem.setOnClickListener(this);
		mTaskInfoContainer.appendView(mSelectRepairePartItem);

		// select task finish time
		mSelectFinishTimeItem = new IconAndTextItemView(this);
		appendTitleContentItemView(mTaskInfoContainer, mSelectFinishTimeItem,
				R.string.task_info_finish_time);

		// fill fee
		mFillFeeItem = new IconAndTextItemView(this);
		appendTitleContentItemView(mTaskInfoContainer, mFillFeeItem,
				R.string.task_info_fee);
		mFillFeeItem.setSubTitle("(可调整)");

		// fill address
		mFillAddressItem = new IconAndTextItemView(this, false);
		appendTitleContentItemView(mTaskInfoContainer, mFillAddressItem,
				R.string.task_info_address);
		// With a shop address on the logged-in user, the address is shown and the row made
		// unclickable; onClick has no case for this row in any event.
		if (!TextUtils.isEmpty(mCurrentLoginUser.shopAddress)) {
			mFillAddressItem.setContent(mCurrentLoginUser.shopAddress);
			mFillAddressItem.disableClick();
		}

		// broken photos grid
		mGridAdapter = new NineGridImageViewAdapter() {

			@Override
			protected int getCount() {
				// For example, with 2 photos getCount() is 3, and position 2 is the add slot.
				return mBrokenImages.size() + 1;
			}

			@Override
			protected View getView(Context context, final int position) {

				View itemView = View.inflate(context, R.layout.item_broken_image, null);
				ImageView delete = (ImageView) itemView.findViewById(R.id.delete);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes by the position captured when this cell was inflated, then
						// redraws the grid.
						mBrokenImages.remove(position);
						notifyDataSetChanged();
					}
				});
				return itemView;
			}

			@Override
			protected void onDisplayImage(Context context, View itemView,
					int position) {
				ImageView imageView = (ImageView) itemView
						.findViewById(R.id.image);
				ImageView addImage = (ImageView) itemView
						.findViewById(R.id.add_image);
				ImageView deleteView = (ImageView) itemView
						.findViewById(R.id.delete);
				// The last cell shows the add icon and hides the photo and delete views only while
				// getCount() is within the grid's max size; every other cell decodes its file
				// path.
				if (position >= getCount() - 1
						&& getCount() <= mBrokenImageGrid.getMaxSize()) {
					addImage.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.INVISIBLE);
					deleteView.setVisibility(View.INVISIBLE);
				} else {
					addImage.setVisibility(View.INVISIBLE);
					imageView.setVisibility(View.VISIBLE);
					deleteView.setVisibility(View.VISIBLE);
					// The file is decoded at a sample size matched to the view's measured width
					// and height, not at its full resolution.
					imageView.setImageBitmap(BitmapUtils
							.decodeSampledBitmapFromResource(
									new File(mBrokenImages.get(position)),
									imageView.getMeasuredWidth(),
									imageView.getMeasuredHeight()));
				}
			}

			@Override
			protected void onItemImageClick(Context context, View itemView,
					int position) {
				// Only a tap on the add slot opens the gallery/camera menu; taps on photos do
				// nothing here.
				if (position >= getCount() - 1
						&& getCount() <= mBrokenImageGrid.getMaxSize()) {
					showImageMenu();
				}
			}

		};

		mBrokenImageGrid.setAdapter(mGridAdapter);

		mNextStepButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSubmitTaskActivity();
			}
		});

	}

	/**
	 * A cached tech-type param that has data is used directly; otherwise the list is downloaded
	 * and mTechTypeCenter is filled later in mTechTypeListListener.
	 */
	private void initData() {
		ServerParamList.ServerParam techTypeParam = ServerParamCenter.Instance
				.loadServerParamByType(ServerParamList.PARAM_TYPE_TECH_TYPE);
		if (techTypeParam == null || !techTypeParam.haveData()) {
			requestTechTypeList();
		} else {
			mTechTypeCenter.initTechTypeList(techTypeParam);
			ServerParamCenter.Instance.updateServerParam(techTypeParam);
		}
	}

	private void requestTechTypeList() {
		showCommonProgressDialog(getString(R.string.loading));
		ServerAPIManager.getInstance().downloadServerParam(
				String.valueOf(ServerParamList.PARAM_TYPE_TECH_TYPE),
				mTechTypeListListener, getDefaultErrorListener());
	}

	/**
	 * The tag is the title resource id, so each row added here is routed by onClick's switch on
	 * that id.
	 */
	private void appendTitleContentItemView(VerticalContainer container,
			IconAndTextItemView itemView, int titleRes) {
		itemView.setTitle(titleRes);
		itemView.setTag(titleRes);
		itemView.setOnClickListener(this);
		container.appendView(itemView);
	}

	@Override
	public void onClick(View v) {
		// Every row given this listener has an Integer title-resource tag; the address row falls
		// through to default.
		Integer tag = (Integer) v.getTag();
		switch (tag) {
		case R.string.task_info_cartype: {
			Intent intent = new Intent(PublishTaskActivity.this,
					PubTaskCarTypeActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECT_CARTYPE);
			break;
		}
		case R.string.task_info_techtype:
			showTechPickerWindow();
			break;
		case R.string.task_info_carpart:
			selectRepaireCarPart();
			break;
		case R.string.task_info_finish_time:
			selectFinishTime();
			break;
		case R.string.task_info_fee:
			modifyTaskFee();
			break;
		default:
			break;
		}
	}

	private void showTechPickerWindow() {
		// The window is built once, from the tech types and levels mTechTypeCenter holds at that
		// moment, and is reused on each later tap.
		if (mTechTypeAndLevelWindow == null) {
			mTechTypeAndLevelWindow = new DoubleListPickerWindow<TechType, TechType.Level>(
					this, mTaskInfoContainer,
					mTechTypeCenter.getTaskTechTypes(),
					mTechTypeCenter.getTechLevels());

			mTechTypeAndLevelWindow
					.setListPickerListener(new DoubleListPickerWindow.DoubleListPickerListener<TechType, TechType.Level>() {
						@Override
						public void onItemSelected(TechType techType, TechType.Level level) {
							SkilledTechData skilledTechData = mPubTask.skilledTechData;
							// The first pick creates the SkilledTechData. A later pick of a
							// different tech type empties the project selection, since projects
							// belong to one type, and updateSelectProjects then recomputes the fee
							// from the emptied list.
							if (skilledTechData == null) {
								skilledTechData = mPubTask.skilledTechData = new SkilledTechData();
							} else {
								if (!skilledTechData.techType.equals(techType)) {
									// reset project list
									mRepaireProjectList = new RepaireProjectList();
									updateSelectProjects();
								}
							}
							skilledTechData.techType = techType;
							skilledTechData.techLevel = level;
							mSelectTechTypeItem.setContent(skilledTechData
									.getTechDesc());
						}
					});
		}
		mTechTypeAndLevelWindow.showDialog();
	}

	/**
	 * Uses a 12-hour clock with the AM/PM marker placed before the hour, e.g. "yyyy-MM-dd PM
	 * 03:30".
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd aa hh:mm");

	private void selectFinishTime() {
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(listener).setInitialDate(new Date()).build().show();
	}

	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			// Stored in whole seconds, and integer division drops the remainder; e.g. 90,500 ms
			// becomes 90.
			mPubTask.endTime = date.getTime() / 1000;
			String finishTime = mFormatter.format(date);
			mSelectFinishTimeItem.setContent(finishTime);
		}

		@Override
		public void onDateTimeCancel() {

		}
	};

	private void modifyTaskFee() {
		Intent intent = new Intent(this, PubTaskFeeActivity.class);
		// Sends the current fee string out; the fee screen returns it as an int under the same
		// key.
		intent.putExtra("fee", mPubTask.money);
		startActivityForResult(intent, REQUEST_CODE_MODIFY_FEE);
	}

	public void selectRepaireCarPart() {
		// The projects screen needs the chosen skill data, so a technician type has to be picked
		// first.
		if (mPubTask.skilledTechData == null) {
			UIUtils.showMsg(this, "请先选择技师类型");
		} else {
			Intent intent = new Intent(PublishTaskActivity.this,
					PubTaskProjectsActivity.class);
			intent.putExtra("skill_data", mPubTask.skilledTechData);
			intent.putExtra("repaire_projects", mRepaireProjectList);
			startActivityForResult(intent, REQUEST_CODE_SELECT_CARPART);
		}
	}

	private void showImageMenu() {
		if (mImageMenu == null) {
			mImageMenu = new BottomListMenu(this, mTaskInfoContainer,
					getResources().getStringArray(R.array.image_menu));
			mImageMenu
					.setListMenuListener(new BottomListMenu.ListMenuListener() {
						@Override
						public void onItemSelected(int position, String itemStr) {
							// Position 0 opens a gallery picker. Position 1 starts the camera with
							// EXTRA_OUTPUT pointing at a cache file, so the full image lands in
							// that file rather than in the returned intent.
							if (position == 0) {
								Intent intent = new Intent();
								intent.setType("image/*");
								intent.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(intent,
										REQUEST_CODE_SELECT_PIC);
							} else if (position == 1) {
								mCaptureOriginFile = getCaptureOriginFile();
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(mCaptureOriginFile));
								startActivityForResult(intent,
										REQUEST_CODE_CAPTURE_PIC);
							}
						}
					});
		}
		mImageMenu.showDialog();
	}

	private File getCaptureOriginFile() {
		return CacheFileConfig.getPhotoOutputFile("car_broken");
	}

	private File getCropTargetFile() {

		return CacheFileConfig.getPhotoOutputFile("crop_car_broken");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancel leaves every field as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_MODIFY_FEE:
				// Falls back to 0 if the extra is absent, and a 0 fee is then rejected in
				// gotoSubmitTaskActivity.
				int totalFee = data.getIntExtra("fee", 0);
				mPubTask.money = String.valueOf(totalFee);
				mFillFeeItem.setContent(GlobalConstants.RMB_PREFIX + totalFee);
				break;
			case REQUEST_CODE_SELECT_CARTYPE:
				CarType carType = data.getParcelableExtra("cartype");
				mPubTask.carTypeId = carType.id;
				mPubTask.cartypeName = carType.name;
				mSelectCarTypeItem.setContent(mPubTask.cartypeName);
				break;
			case REQUEST_CODE_SELECT_CARPART: {
				// Replaces the whole selection; updateSelectProjects then rebuilds the rows and
				// overwrites the fee.
				mRepaireProjectList = (RepaireProjectList) data
						.getSerializableExtra("select_projects");
				updateSelectProjects();
			}
				break;
			case REQUEST_CODE_SELECT_PIC: {
				// A gallery pick is never added directly; it always goes through cropping into
				// mCropTargetFile first.
				Uri originUri = data.getData();
				if (null != originUri) {
					mCropTargetFile = getCropTargetFile();
					startCropIntent(originUri, mCropTargetFile);
				}
				break;
			}
			case REQUEST_CODE_CAPTURE_PIC: {
				// Because the camera wrote to EXTRA_OUTPUT, the remembered file is used here
				// instead of data.
				if (null != mCaptureOriginFile) {
					mCropTargetFile = getCropTargetFile();
					Uri captureUri = Uri.fromFile(mCaptureOriginFile);
					startCropIntent(captureUri, mCropTargetFile);
				}
			}
				break;
			case REQUEST_CODE_CROP_PIC: {
				// Only the crop output file becomes a grid photo, since this activity pointed the
				// cropper's EXTRA_OUTPUT at it.
				if (null != mCropTargetFile) {
					updateImage(mCropTargetFile);
				}
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Rebuilds the project rows and sums their selected prices into the fee, replacing any fee
	 * entered by hand. For example, projects priced 100 and 250 give totalFee 350, money "350" and
	 * the row text RMB_PREFIX + 350. With no project list, the projects and skill name are cleared
	 * and the fee becomes 0.
	 */
	private void updateSelectProjects() {
		mSelectRepairePartItem.removeAllRepireItem();

		mPubTask.repaireProjects = mRepaireProjectList.projectList;

		int totalFee = 0;
		if (mRepaireProjectList != null && mRepaireProjectList.projectList != null) {

			mPubTask.repaireProjects = mRepaireProjectList.projectList;

			for (RepaireProjectList.RepaireProject repaireProject : mRepaireProjectList.projectList) {
				// Each row is the project name, then its scope description, then the list's skill
				// name.
				String scopeDesc = repaireProject.getScopeDesc() + mRepaireProjectList.skillName;
				mSelectRepairePartItem.addRepaireItem(repaireProject.proName + scopeDesc);
				totalFee += repaireProject.getSelectPrice();
			}
			mPubTask.skillName = mRepaireProjectList.skillName;
		} else {
			mPubTask.repaireProjects = null;
			mPubTask.skillName = null;
		}
		mPubTask.money = String.valueOf(totalFee);
		mFillFeeItem.setContent(GlobalConstants.RMB_PREFIX + totalFee);
	}

	/**
	 * Builds a crop request for a 1:1 region scaled to 400x400, written to outputFile rather than
	 * returned inside the result intent.
	 */
	private void startCropIntent(Uri imageUri, File outputFile) {
		if (null == imageUri || null == outputFile) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		// From API 19, FileUtil.getPath turns the picked URI into a file path and the crop gets a
		// file URI; earlier versions pass the URI unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			String path = FileUtil.getPath(this, imageUri);
			Uri imagePath = Uri.fromFile(new File(path));
			intent.setDataAndType(imagePath, "image/jpeg");
		} else {
			intent.setDataAndType(imageUri, "image/jpeg");
		}
		Uri outUri = Uri.fromFile(outputFile);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		// return-data为false，直接采用我们传入的路径
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, REQUEST_CODE_CROP_PIC);
	}
	
	/**
	 * Adds the cropped file's path, redraws the grid, and points the task at the shared photo
	 * list.
	 */
	private void updateImage(File file){
		mBrokenImages.add(file.getAbsolutePath());
		mGridAdapter.notifyDataSetChanged();
		mPubTask.brokenPhotos = mBrokenImages;
	}

	/**
	 * Checks run in this order and stop at the first failure, which shows a prompt; only if every
	 * check passes does the task go to SubmitTaskActivity.
	 */
	private void gotoSubmitTaskActivity() {

		if (mPubTask == null) {
			UIUtils.showMsg(this, "请填写任务信息后再继续");
		} else if (TextUtils.isEmpty(mPubTask.carTypeId)) {
			UIUtils.showMsg(this, "请选择维修车型");
		} else if (mPubTask.skilledTechData == null
				|| mPubTask.skilledTechData.techType == null
				|| mPubTask.skilledTechData.techLevel == null) {
			UIUtils.showMsg(this, "请选择技师类型");
		}
		else if (mRepaireProjectList == null || mPubTask.repaireProjects == null
					|| mPubTask.repaireProjects.isEmpty()) {
			UIUtils.showMsg(this, "请选择维修项目");
		} else if (!mRepaireProjectList.skillId.equals(mPubTask.skilledTechData.techType.id)) {
			UIUtils.showMsg(this, "维修项目和技师类型不匹配，请重新选择");
		}
		 else if (mPubTask.endTime <= (System.currentTimeMillis() / 1000)) {
			UIUtils.showMsg(this, "交车时间过早");
		} else if (TextUtils.isEmpty(mPubTask.money)
				|| Integer.valueOf(mPubTask.money) <= 0) {
			UIUtils.showMsg(this, "请填写费用");
		} else if (mBrokenImages == null || mBrokenImages.isEmpty()) {
			UIUtils.showMsg(this, "请选择至少一张汽车图片");
		} else {
			Intent intent = new Intent(this, SubmitTaskActivity.class);
			intent.putExtra("taskinfo", mPubTask);
			startActivity(intent);
		}
	}

	@Override
	protected void onLeftButtonClick() {
		showDiscardDialog();
	}

	@Override
	public void onBackPressed() {
		showDiscardDialog();
	}

	/**
	 * Leaves at once when nothing has been entered; otherwise asks for confirmation before the
	 * entered data is lost.
	 */
	private void showDiscardDialog() {
		if (mPubTask == null) {
			PublishTaskActivity.this.finish();
		} else {
			// Only car type, technician type, projects and photos count as entered data; a finish
			// time or fee alone does not trigger the confirmation.
			if (TextUtils.isEmpty(mPubTask.carTypeId)
					&& mPubTask.skilledTechData == null
					&& (mRepaireProjectList == null || mRepaireProjectList
							.getSize() <= 0)
					&& (mBrokenImages == null || mBrokenImages.size() <= 0)) {
				PublishTaskActivity.this.finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提醒")
						.setMessage("退出会丢失已填写的信息，确定退出吗？")
						.setNegativeButton("继续发布",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("退出",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										PublishTaskActivity.this.finish();
									}
								});

				builder.create().show();
			}
		}
	}
}
