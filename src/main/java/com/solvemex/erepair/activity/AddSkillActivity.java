/*
 * Screen where a technician adds or edits one skill: a type and level picked from server-provided
 * tech types, plus a certificate image. Tech types come from the cached server parameter or, when
 * that has no data, from a download handled by mTechTypeListListener. The image path runs from the
 * menu choice to gallery or camera, then through onActivityResult to the system crop action, and
 * the crop result sets proveImage and the preview. The title's right button checks that both parts
 * are set and returns the SkilledTechData under "techData".
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.business.TechTypeCenter;
import com.solvemex.erepair.config.CacheFileConfig;
import com.solvemex.erepair.dialog.BottomListMenu;
import com.solvemex.erepair.dialog.DoubleListPickerWindow;
import com.solvemex.erepair.model.ServerParamList;
import com.solvemex.erepair.model.SkilledTechData;
import com.solvemex.erepair.model.TechType;
import com.solvemex.erepair.utils.BitmapUtils;
import com.solvemex.erepair.utils.FileUtil;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.TitleAndImageItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;

import java.io.File;

/**
 * 添加技能页
 */
public class AddSkillActivity extends BaseActivity implements View.OnClickListener {

    private static final int MODE_ADD_SKILL = 1;
    private static final int MODE_MODIFY_SKILL = 2;
    /**
     * The three request codes let onActivityResult tell gallery, camera and crop results apart.
     */
    public static final int REQUEST_CODE_SELECT_PIC = 202;
    public static final int REQUEST_CODE_CAPTURE_PIC = 203;
    public static final int REQUEST_CODE_CROP_PIC = 204;
    /**
     * Holds the skill being edited: it comes from the "techData" extra, or is created on the first
     * type pick or image, and is returned as the result on save.
     */
    private SkilledTechData mSkilledTechData;
    private DoubleListPickerWindow<TechType, TechType.Level> mTechTypeAndLevelWindow;
    @InjectView(R.id.add_skill_container)
    VerticalContainer mAddSkillContainer;
    @InjectView(R.id.delete_button)
    Button mDeleteButton;

    private IconAndTextItemView mSkillTypeItemView;
    private TitleAndImageItemView mSkillCertifyItemView;
    private BottomListMenu mImageMenu;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so the capture path survives if the
     * activity is recreated while the camera runs.
     */
    private File mCaptureOriginFile;
    /**
     * Not saved with the instance state; after a recreation it is null and the crop result is
     * ignored.
     */
    private File mCropTargetFile;
    /**
     * Filled by initData from the cache or by the download listener, and read by the picker
     * window.
     */
    private TechTypeCenter mTechTypeCenter = new TechTypeCenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are built, so that a pending camera result can still find its
        // file.
        if (savedInstanceState != null) {
            mCaptureOriginFile = (File) savedInstanceState.getSerializable("captureOriginFile");
        }
        setContentView(R.layout.activity_add_skill);
        ButterKnife.inject(this);
        setTitle(getResources().getDrawable(R.drawable.title_back),
                getString(R.string.add_skill), getString(R.string.save));
        // A present extra means an existing skill is edited and its values are shown; an absent
        // one means a new skill.
        mSkilledTechData = (SkilledTechData) getIntent().getSerializableExtra("techData");
        setupView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("captureOriginFile", mCaptureOriginFile);
    }

    private void initData() {
        // A cached parameter that has data is used directly and passed to updateServerParam.
        // Otherwise the types are downloaded and the cache is filled in the success listener.
        ServerParamList.ServerParam techTypeParam = ServerParamCenter.Instance.loadServerParamByType(ServerParamList.PARAM_TYPE_TECH_TYPE); //技能类型
        if (techTypeParam != null && techTypeParam.haveData()) {
            mTechTypeCenter.initTechTypeList(techTypeParam);
            ServerParamCenter.Instance.updateServerParam(techTypeParam);
        } else { //需要请求技能类型
            requestTechTypeList();
        }
    }

    private void requestTechTypeList() {
        // The progress dialog is closed in mTechTypeListListener on success or business error.
        showCommonProgressDialog(getString(R.string.loading));
        ServerAPIManager.getInstance().downloadServerParam(String.valueOf(ServerParamList.PARAM_TYPE_TECH_TYPE), mTechTypeListListener, getDefaultErrorListener());
    }


    private void setupView() {
        mSkillTypeItemView = new IconAndTextItemView(this, true);
        mSkillTypeItemView.setTitle(R.string.skill_type);
        // Each item view's tag is its own string resource id, which onClick compares to pick the
        // action.
        mSkillTypeItemView.setTag(R.string.skill_type);
        mSkillTypeItemView.setOnClickListener(this);
        mAddSkillContainer.appendView(mSkillTypeItemView);

        mSkillCertifyItemView = new TitleAndImageItemView(this, true);
        mSkillCertifyItemView.setTitle(R.string.upload_skill_certificate);
        mSkillCertifyItemView.setImage(R.drawable.upload_certificate_icon);
        mSkillCertifyItemView.setTag(R.string.upload_skill_certificate);
        mSkillCertifyItemView.setOnClickListener(this);
        mAddSkillContainer.appendView(mSkillCertifyItemView);


        mDeleteButton.setVisibility(View.GONE);
        if (mSkilledTechData != null) {
            mSkillTypeItemView.setContent(mSkilledTechData.getTechDesc());
            // Posted to the main thread's queue, so it runs after onCreate returns; the sized
            // decode reads the item view's image width and height at that time.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    // A network image is loaded from the proveImage string with the upload icon as
                    // placeholder; a local image is decoded from the file, sampled to the preview
                    // size.
                    if (mSkilledTechData.isNetworkProve()) {
                        mSkillCertifyItemView.setImage(mSkilledTechData.proveImage, R.drawable.upload_certificate_icon);
                    } else {
                        mSkillCertifyItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(new File(mSkilledTechData.proveImage),
                                mSkillCertifyItemView.getImageWidth(),
                                mSkillCertifyItemView.getImageHeight()));
                    }

                }
            });
        } else {
            mSkillTypeItemView.setContentHint(R.string.skill_type_desc);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two item views use this listener, and both carry Integer tags, so the cast and
        // unboxing hold.
        Integer tag = (Integer) v.getTag();
        if (tag == R.string.skill_type) {
            showTechPickerWindow();
        } else if (tag == R.string.upload_skill_certificate) {
            showImageMenu();
        }
    }

    private void showImageMenu() {
        // The menu is built once and reused. Positions follow the order of R.array.image_menu: 0
        // opens the gallery, 1 opens the camera, and any other position does nothing.
        if (mImageMenu == null) {
            mImageMenu = new BottomListMenu(this, mAddSkillContainer, getResources()
                    .getStringArray(R.array.image_menu));
            mImageMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {

                @Override
                public void onItemSelected(int position, String itemStr) {
                    if (position == 0) { //从相册选择
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
                    } else if (position == 1) { //摄影
                        // Chosen before the camera starts and kept in the field, since the camera
                        // result does not carry the file back.
                        mCaptureOriginFile = CacheFileConfig.getPhotoOutputFile("tech_certify");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureOriginFile));
                        startActivityForResult(intent, REQUEST_CODE_CAPTURE_PIC);
                    }

                }
            });
        }
        mImageMenu.showDialog();
    }

    private void showTechPickerWindow() {
        // The window is built on first use from the tech type and level lists held at that moment,
        // then reused.
        if (mTechTypeAndLevelWindow == null) {
            mTechTypeAndLevelWindow = new DoubleListPickerWindow<TechType, TechType.Level>(this,
                    mAddSkillContainer, mTechTypeCenter.getCertifyTechTypes(),
                    mTechTypeCenter.getTechLevels());
            mTechTypeAndLevelWindow
                    .setListPickerListener(new DoubleListPickerWindow.DoubleListPickerListener<TechType, TechType.Level>() {

                        @Override
                        public void onItemSelected(TechType techType, TechType.Level techLevel) {
                            if (mSkilledTechData == null) {
                                mSkilledTechData = new SkilledTechData();
                            }
                            mSkilledTechData.techType = techType;
                            mSkilledTechData.techLevel = techLevel;
                            mSkillTypeItemView.setContent(mSkilledTechData.getTechDesc());
                        }
                    });
        }
        // Pre-selects the current type and level each time the window opens.
        if (mSkilledTechData != null) {
            mTechTypeAndLevelWindow.setSelectItem(mSkilledTechData.techType, mSkilledTechData.techLevel);
        }
        mTechTypeAndLevelWindow.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_PIC:
                    // The gallery returns a content Uri in the Intent, while the camera wrote its
                    // picture to mCaptureOriginFile instead.
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        mCropTargetFile = getCropTargetFile();
                        startCropIntent(originalUri, mCropTargetFile);
                    }
                    break;
                case REQUEST_CODE_CAPTURE_PIC:
                    // Null when no capture was started; in that case the crop
                    // step is skipped.
                    if (mCaptureOriginFile != null) {
                        mCropTargetFile = getCropTargetFile();
                        startCropIntent(Uri.fromFile(mCaptureOriginFile), mCropTargetFile);
                    }
                    break;
                case REQUEST_CODE_CROP_PIC:
                    // The crop output is read from the file chosen before cropping, not from the
                    // returned Intent.
                    if (mCropTargetFile != null) {
                        updateImage(mCropTargetFile);
                    }
                    break;
            }
        }
    }

    /**
     * Stores the local absolute path as proveImage and shows a bitmap decoded at the preview size;
     * it creates the skill data if no type has been picked yet.
     */
    private void updateImage(File originPicFile) {
        if (mSkilledTechData == null) {
            mSkilledTechData = new SkilledTechData();
        }

        mSkilledTechData.proveImage = originPicFile.getAbsolutePath();
        mSkillCertifyItemView.setImage(BitmapUtils.decodeSampledBitmapFromResource(originPicFile,
                mSkillCertifyItemView.getImageWidth(), mSkillCertifyItemView.getImageHeight()));
    }

    private File getCropTargetFile() {
        return CacheFileConfig.getPhotoOutputFile("crop_tech_certify");
    }

    private void startCropIntent(Uri uri, File targetFile) {
        // If either argument is null, no crop is started and the image stays unchanged.
        if (uri != null && targetFile != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // API 19 及以上先将 uri 解析为文件路径
            if (Build.VERSION.SDK_INT >= 19) {
                String url = FileUtil.getPath(this, uri);
                Uri targetUri = Uri.fromFile(new File(url));
                intent.setDataAndType(targetUri, "image/jpeg");
            } else {
                intent.setDataAndType(uri, "image/jpeg");
            }
            Uri saveUri = Uri.fromFile(targetFile);
            // Asks for a 1:1 crop scaled to 500 by 500, written to targetFile instead of returned
            // as Intent data.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);    //x比例
            intent.putExtra("aspectY", 1);    //y比例
            intent.putExtra("outputX", 500);  //输出宽
            intent.putExtra("outputY", 500);   //输出高
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, REQUEST_CODE_CROP_PIC);
        }
    }


    @Override
    protected void onRightButtonClick() {
        //检查并保存
        if (mSkilledTechData == null || mSkilledTechData.hasTechType() == false) {
            UIUtils.showMsg(this, "请添加技能");
        } else if (mSkilledTechData.hasProveImage() == false) {
            UIUtils.showMsg(this, "请添加资格证书");
        } else {
            Intent data = new Intent();
            data.putExtra("techData", mSkilledTechData);
            setResult(RESULT_OK, data);
            finish();
        }
    }



    /**
     * On success, saves the whole list to the cache so the next initData can use it, then loads
     * the tech types. A business error shows the server's message and leaves the type list empty.
     */
    private ErepaireListener<ServerParamList> mTechTypeListListener = new ErepaireListener<ServerParamList>(ServerParamList.class) {
        @Override
        public void onSuccess(ServerParamList result) {
            dismissCommonProgressDialog();
            ServerParamCenter.Instance.saveServerParam(result);
            mTechTypeCenter.initTechTypeList(result.getServerParamByType(ServerParamList.PARAM_TYPE_TECH_TYPE));
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(AddSkillActivity.this, errMsg);
        }
    };
}
