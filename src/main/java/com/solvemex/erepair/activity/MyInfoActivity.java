/*
 * Shows the logged-in user's avatar and nickname as two clickable rows and lets the user change
 * either one. Tapping the avatar opens a menu to pick a gallery image or take a photo. Either way
 * the image ends up in mAvatarOriginFile, goes through the system crop activity, and the cropped
 * file is uploaded. Tapping the nickname launches ModifyNickNameActivity and sends the returned
 * name to the server. On success both listeners update the row, the shared mMyInfo object and the
 * saved user info, and set mInfoModified, which the back button reports as the "modified" extra.
 */
package com.solvemex.erepair.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.config.CacheFileConfig;
import com.solvemex.erepair.dialog.BottomListMenu;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.BitmapUtils;
import com.solvemex.erepair.utils.FileUtil;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.UserInfoAvatarItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

import java.io.File;
import java.io.IOException;

public class MyInfoActivity extends BaseActivity {

	/**
	 * These codes tell apart the four results handled in onActivityResult, so each must stay
	 * unique.
	 */
	public final static int REQUEST_CODE_MODIFY_NICKNAME = 1001;
	public final static int REQUEST_CODE_SELECT_PIC = 1002;
	public final static int REQUEST_CODE_CAPTURE_PIC = 1003;
	public final static int REQUEST_CODE_CROP_PIC = 1004;

	@InjectView(R.id.content_container)
	VerticalContainer mContentContainer;

	/**
	 * This is the object returned by GlobalContext; the success listeners change its fields in
	 * place and then save it.
	 */
	private UserInfo mMyInfo;

	private UserInfoAvatarItemView mAvatarItemView;
	private IconAndTextItemView mNameItemView;
	private BottomListMenu mAvatarMenu;

	/**
	 * Both the camera capture and the re-encoded gallery image are written to this one path before
	 * cropping.
	 */
	private File mAvatarOriginFile;
	/**
	 * Set by startCropIntent just before the crop activity starts; the crop result branch uploads
	 * this file.
	 */
	private File mCropFile;
	private String mModifyName;

	private View mRootView;

	private UserInfoCenter mUserInfoCenter = new UserInfoCenter();
	private boolean mInfoModified = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		setTitle(getResources().getDrawable(R.drawable.title_back),
				getString(R.string.my_info), " ");

		// Injection needs setContentView to have run first so content_container exists, and must
		// come before setupViews uses mContentContainer.
		ButterKnife.inject(this);

		mMyInfo = GlobalContext.getInstance().getLoginUser();
		mAvatarOriginFile = CacheFileConfig.getPhotoOutputFile();
		setupViews();
	}

	private void setupViews() {
		mAvatarItemView = new UserInfoAvatarItemView(this);
		mAvatarItemView.setTitle(getString(R.string.avatar));
		mAvatarItemView.setAvatarDrawable(getResources().getDrawable(
				R.drawable.default_avatar));
		mAvatarItemView.setAvatar(mMyInfo.avatarUrl);

		mAvatarItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editAvatar();
			}
		});

		mContentContainer.appendView(mAvatarItemView);

		mNameItemView = new IconAndTextItemView(this);
		mNameItemView.setTitle(getString(R.string.nick_name));
		// A null or empty nickname shows a fixed placeholder text; editNickName later passes
		// whatever the row shows, placeholder included.
		if (!TextUtils.isEmpty(mMyInfo.nickName)) {
			mNameItemView.setContent(mMyInfo.nickName);
		} else {
			mNameItemView.setContent("匿名");
		}

		mNameItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editNickName();
			}
		});

		mContentContainer.appendView(mNameItemView);
	}

	private void editAvatar() {
		if (mAvatarMenu == null) {
			mAvatarMenu = new BottomListMenu(this, mContentContainer,
					getResources().getStringArray(R.array.image_menu));

			mAvatarMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {
				@Override
				public void onItemSelected(int position, String itemStr) {
					// Position 0 opens a content picker for any image type. Position 1 starts the
					// camera with EXTRA_OUTPUT set, so the photo lands in mAvatarOriginFile
					// instead of coming back in the result Intent.
					if (position == 0) {
						// 选择本地照片
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
					} else if (position == 1) {
						// 拍照
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(mAvatarOriginFile));
						startActivityForResult(intent,
								REQUEST_CODE_CAPTURE_PIC);
					}
				}
			});
		}

		mAvatarMenu.showDialog();
	}

	private void editNickName() {
		Intent intent = new Intent(this, ModifyNickNameActivity.class);
		intent.putExtra("nickname", mNameItemView.getContent());
		startActivityForResult(intent, REQUEST_CODE_MODIFY_NICKNAME);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case REQUEST_CODE_MODIFY_NICKNAME:
				String nickName = data.getStringExtra("nickname");

				updateNickName(nickName);
				break;
			case REQUEST_CODE_SELECT_PIC:
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData(); // 获得图片的uri

				Bitmap bitmap = null;
				try {
					// An IOException leaves bitmap null, which leads to the failure message below.
					bitmap = MediaStore.Images.Media.getBitmap(resolver, // 显得到bitmap图片
							originalUri);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (bitmap != null) {
					// Copies the picked image into mAvatarOriginFile, so the crop step reads a
					// local file rather than the picker's Uri.
					BitmapUtils.writeToFile(bitmap,
							mAvatarOriginFile.getAbsolutePath(), 90, true);
					startCropIntent(Uri.fromFile(mAvatarOriginFile));
				} else {
					UIUtils.showMsg(this, "图片读取失败");
				}
				break;
			case REQUEST_CODE_CAPTURE_PIC:
				// The camera already wrote to mAvatarOriginFile through EXTRA_OUTPUT, so nothing
				// is read from the result Intent.
				if (mAvatarOriginFile != null) {
					startCropIntent(Uri.fromFile(mAvatarOriginFile));
				}

				break;
			case REQUEST_CODE_CROP_PIC:
				if (mCropFile != null) {
					// CropFile is avatar
					Log.e("MyInfoActivity", mCropFile.getAbsolutePath());
					updateAvatar(mCropFile);
				}

				break;
			}
		}
	}

	/**
	 * 启动裁剪图片
	 */
	private void startCropIntent(Uri srcUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		// On KitKat and later, srcUri is resolved through FileUtil.getPath to a file path and
		// rebuilt as a file Uri; older versions pass srcUri unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String path = FileUtil.getPath(this, srcUri);
			Uri uri = Uri.fromFile(new File(path));
			intent.setDataAndType(uri, "image/jpeg");
		} else {
			intent.setDataAndType(srcUri, "image/jpeg");
		}

		// A new output file is requested for every crop and kept in the field, so onActivityResult
		// can find it after the crop activity returns.
		mCropFile = CacheFileConfig.getPhotoOutputFile();
		Uri cropUri = Uri.fromFile(mCropFile);

		// The extras ask for a square 1:1 crop scaled to 300 by 300 pixels. The result is written
		// to cropUri rather than returned as data, and face detection is off.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, REQUEST_CODE_CROP_PIC);
	}

	private void updateNickName(String nickName) {
		mModifyName = nickName;
		// Each listener dismisses this dialog on success and on business error.
		showCommonProgressDialog(getString(R.string.loading));

		ServerAPIManager.getInstance().modifyNickName(mMyInfo.uid,
				mMyInfo.token, mModifyName, mModifyNickNameListener,
				getDefaultErrorListener());

	}

	private void updateAvatar(File mAvatarFile) {
		showCommonProgressDialog(getString(R.string.loading));

		ServerAPIManager.getInstance().modifyAvatar(mMyInfo.uid, mMyInfo.token,
				mAvatarFile, mModifyAvatarListener, getDefaultErrorListener());
	}

	private ErepaireListener<NetResult> mModifyNickNameListener = new ErepaireListener<NetResult>(
			NetResult.class) {

		@Override
		public void onSuccess(NetResult netResult) {
			dismissCommonProgressDialog();

			// The view, mMyInfo and the stored user info change only after the server accepts the
			// name, so a rejected request leaves all three as they were.
			mNameItemView.setContent(mModifyName);
			mMyInfo.nickName = mModifyName;
			mUserInfoCenter.saveUserInfo(mMyInfo);

			mInfoModified = true;

			UIUtils.showMsg(MyInfoActivity.this, "修改成功");

		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(MyInfoActivity.this, errMsg);
		}
	};

	private ErepaireListener<JsonObject> mModifyAvatarListener = new ErepaireListener<JsonObject>(
			JsonObject.class) {

		@Override
		public void onSuccess(JsonObject result) {
			dismissCommonProgressDialog();

			// The new avatar URL from the response's "avatar_url" field replaces the old one in
			// the row, in mMyInfo and in the saved user info.
			String avatarUrl = result.get("avatar_url").getAsString();

			mAvatarItemView.setAvatar(avatarUrl);
			mMyInfo.avatarUrl = avatarUrl;
			mUserInfoCenter.saveUserInfo(mMyInfo);

			mInfoModified = true;

			UIUtils.showMsg(MyInfoActivity.this, "上传成功");
		}

		@Override
		public void onBusinessError(String errCode, String errMsg) {
			dismissCommonProgressDialog();
			UIUtils.showMsg(MyInfoActivity.this, errMsg);
		}
	};

	@Override
	protected void onLeftButtonClick() {
		Intent data = new Intent();
		data.putExtra("modified", mInfoModified);
		this.setResult(RESULT_OK, data);
		finish();
	}
}
