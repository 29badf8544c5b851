/*
 * Lets the user collect task-completion photos and upload them. A gallery pick or a new camera
 * shot is handed to a 1:1 crop, and only the cropped file's absolute path is appended to
 * mTaskFinishImages. That list drives both the grid adapter and the upload. The photo flow is a
 * chain of activity results: menu choice, then select or capture, then crop, then updateImage. The
 * upload button posts the list with the task id from the launching intent, and on success the
 * activity returns RESULT_OK and closes.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.config.CacheFileConfig;
import com.solvemex.erepair.dialog.BottomListMenu;
import com.solvemex.erepair.utils.BitmapUtils;
import com.solvemex.erepair.utils.FileUtil;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.nineimage.NineGridImageView;
import com.solvemex.erepair.view.nineimage.NineGridImageViewAdapter;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddTaskFinishImageActivity extends BaseActivity {

    /**
     * The three request codes must stay distinct, because onActivityResult tells the select,
     * capture and crop steps apart only by these values.
     */
    public static final int REQUEST_CODE_CAPTURE_PIC = 203;
    public static final int REQUEST_CODE_CROP_PIC = 204;

    public static final int REQUEST_CODE_SELECT_PIC = 202;

    private String mTaskId;
    @InjectView(R.id.finis_photo_grid)
    NineGridImageView mTaskFinishImageGrid;
    @InjectView(R.id.upload_button)
    Button mUploadButton;


    /**
     * The crop activity writes its output to this file. It is read back when REQUEST_CODE_CROP_PIC
     * returns.
     */
    private File mCropTargetFile;
    /**
     * The camera writes the full photo to this file. It is saved in the instance state, so it is
     * still known if this activity is recreated while the camera is in front.
     */
    private File mCaptureOriginFile;
    private BottomListMenu mImageMenu;
    NineGridImageViewAdapter mGridAdapter;

    /**
     * Holds absolute paths of cropped images in the order they were added. Grid cell i shows entry
     * i, and the whole list is sent on upload.
     */
    private List<String> mTaskFinishImages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture file so that a REQUEST_CODE_CAPTURE_PIC result arriving after
        // recreation can still start the crop.
        if (savedInstanceState != null) {
            mCaptureOriginFile = (File) savedInstanceState.getSerializable("captureOriginFile");
        }
        setContentView(R.layout.activity_add_taskfinish_image);
        setTitleHasBack("添加完工照");
        ButterKnife.inject(this);
        // The task id is only forwarded to the upload call. It is not checked here.
        mTaskId = getIntent().getStringExtra("task_id");

        setupView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("captureOriginFile", mCaptureOriginFile);
    }

    private void setupView() {
        mGridAdapter = new NineGridImageViewAdapter() {
            @Override
            protected int getCount() {
                // The extra cell is the trailing add button. With 3 photos there are 4 cells:
                // positions 0 to 2 show photos and position 3 is the add cell.
                return mTaskFinishImages.size() + 1;
            }

            @Override
            protected View getView(Context context, final int position) {
                View itemView = View.inflate(context, R.layout.item_broken_image, null);
                ImageView delete = (ImageView) itemView.findViewById(R.id.delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the photo by the index this cell was built with, then redraws
                        // the grid from the shortened list.
                        mTaskFinishImages.remove(position);
                        notifyDataSetChanged();
                    }
                });
                return itemView;
            }

            @Override
            protected void onDisplayImage(Context context, View itemView, int position) {
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                ImageView addImage = (ImageView) itemView.findViewById(R.id.add_image);//当前图片为最后一张并且没有超过允许上传的最大数量,才显示加号按钮
                ImageView deleteView = (ImageView) itemView.findViewById(R.id.delete);
                // With a max size of 9 and 3 photos, count is 4, so position 3 passes both tests
                // and shows only the plus icon. Lower positions decode their file, scaled to the
                // image view's measured size.
                if (position >= (getCount()-1) && getCount() <= mTaskFinishImageGrid.getMaxSize()) {
                    addImage.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                    deleteView.setVisibility(View.INVISIBLE);
                } else {
                    addImage.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromResource(new File(mTaskFinishImages.get(position)), imageView.getMeasuredWidth(), imageView.getMeasuredHeight()));
                }
            }

            @Override
            protected void onItemImageClick(Context context, View itemView, int position) {
                // Only the add cell opens the image menu. Taps on photo cells do nothing here.
                if (position >= (getCount()-1) && getCount() <= mTaskFinishImageGrid.getMaxSize()) {
                    showImageMenu();
                }
            }
        };

        mTaskFinishImageGrid.setAdapter(mGridAdapter);

        mUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list blocks the upload with a prompt, and no request is sent.
                if (mTaskFinishImages != null && !mTaskFinishImages.isEmpty()) {
                    uploadTaskFinishImages();
                } else {
                    UIUtils.showMsg(AddTaskFinishImageActivity.this, "请添加完工照片");
                }
            }
        });
    }

    /**
     * The menu is built on first use and then reused. Item 0 starts a gallery pick and item 1
     * starts the camera, so the order of R.array.image_menu must match.
     */
    private void showImageMenu() {
        if (mImageMenu == null) {
            mImageMenu = new BottomListMenu(this, mTaskFinishImageGrid, getResources().getStringArray(R.array.image_menu));
            mImageMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {
                @Override
                public void onItemSelected(int position, String itemStr) {
                    if (position == 0) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
                    } else if (position == 1) {
                        // The capture file is stored in the field before the camera launches,
                        // because the camera result carries no path and onActivityResult reads it
                        // from here.
                        mCaptureOriginFile = getCaptureOriginFile();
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
        // Cancelled or failed steps are dropped at any stage, leaving the photo list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PIC:
                // A gallery result carries the chosen image's URI in data. If there is none, the
                // step ends without cropping.
                Uri originalUri = data.getData();
                if(originalUri != null){
                    mCropTargetFile = getCropTargetFile();
                    startCropIntent(originalUri, mCropTargetFile);
                }
                break;
            case REQUEST_CODE_CAPTURE_PIC:
                if(mCaptureOriginFile != null){
                    mCropTargetFile = getCropTargetFile();
                    startCropIntent(Uri.fromFile(mCaptureOriginFile), mCropTargetFile);
                }
                break;
            case REQUEST_CODE_CROP_PIC:
                // Only the file chosen when the crop was started is added. The crop intent's
                // returned data is never read.
                if(mCropTargetFile != null){
                    updateImage(mCropTargetFile);
                }
                break;
            default:
                break;
        }
    }

    private File getCaptureOriginFile() {
        return CacheFileConfig.getPhotoOutputFile("task_finish");
    }

    private File getCropTargetFile() {
        return CacheFileConfig.getPhotoOutputFile("crop_task_finish");
    }

    /**
     * Does nothing if either argument is null. On API 19 and above, the incoming URI is first
     * resolved to a file path by FileUtil.getPath and rewrapped as a file URI before it is handed
     * to the crop action.
     */
    private void startCropIntent(Uri uri, File targetFile){
        if(uri == null || targetFile == null){
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 19) {
            String url = FileUtil.getPath(this, uri);
            uri = Uri.fromFile(new File(url));
            intent.setDataAndType(uri, "image/jpeg");
        } else {
            intent.setDataAndType(uri, "image/jpeg");
        }
        Uri saveUri = Uri.fromFile(targetFile);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        // Because return-data is false, the cropped image goes to saveUri and is not returned
        // inside the result intent. That is why the crop case reads mCropTargetFile.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CODE_CROP_PIC);
    }

    private void updateImage(File file) {
        // The absolute path is stored, which is the form onDisplayImage reopens with new File.
        mTaskFinishImages.add(file.getAbsolutePath());
        mGridAdapter.notifyDataSetChanged();
    }

    private void uploadTaskFinishImages() {
        showCommonProgressDialog("上传完工照");
        // Shows a progress dialog that only the listener's callbacks, or the default error
        // listener, dismiss.
        ServerAPIManager.getInstance().uploadFinishTaskImage(mTaskId, mTaskFinishImages, mUploadListener, getDefaultErrorListener());
    }

    /**
     * onSuccess does not inspect the result; any success callback returns RESULT_OK and closes. A
     * business error shows the server message and keeps the list, so the user can retry.
     */
    private ErepaireListener<NetResult> mUploadListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            AddTaskFinishImageActivity.this.setResult(RESULT_OK);
            AddTaskFinishImageActivity.this.finish();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            UIUtils.showMsg(AddTaskFinishImageActivity.this, errMsg);
            dismissCommonProgressDialog();
        }
    };

}
