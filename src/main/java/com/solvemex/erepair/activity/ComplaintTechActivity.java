/*
 * Screen for filing a complaint against the technician confirmed on a task passed in as
 * "taskinfo". It shows task details and that technician, lets the user pick reasons in
 * ComplaintReasonListActivity, and builds a photo list from the gallery or the camera. Each photo
 * goes through a system crop that writes to a cache file, whose path is then appended to
 * mComplaintImages. onActivityResult chains these steps by request code: a pick or capture result
 * starts a crop, and a crop result calls updateImage. submitComplaint requires at least one reason
 * and one image, sends them with the typed text through ServerAPIManager, and on success returns
 * the ComplaintResult to the caller and finishes.
 */
package com.solvemex.erepair.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.config.CacheFileConfig;
import com.solvemex.erepair.dialog.BottomListMenu;
import com.solvemex.erepair.model.ComplaintInfo;
import com.solvemex.erepair.model.ComplaintReason;
import com.solvemex.erepair.model.ComplaintResult;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.utils.BitmapUtils;
import com.solvemex.erepair.utils.FileUtil;
import com.solvemex.erepair.utils.TimeUtils;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.ComplaintReasonItemContainer;
import com.solvemex.erepair.view.ResizeRelativeLayout;
import com.solvemex.erepair.view.UserInfoAvatarItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.view.nineimage.NineGridImageView;
import com.solvemex.erepair.view.nineimage.NineGridImageViewAdapter;
import com.solvemex.erepair.volley.ErepaireListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComplaintTechActivity extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * onActivityResult dispatches on these request codes alone, so they must stay distinct from
     * one another.
     */
    public static final int REQUEST_CODE_SELECT_COMPLAINT_REASON = 101;

    public static final int REQUEST_CODE_SELECT_PIC = 202;
    public static final int REQUEST_CODE_CAPTURE_PIC = 203;

    public static final int REQUEST_CODE_CROP_PIC = 204;

    @InjectView(R.id.resize_layout) ResizeRelativeLayout mResizeLayout;

    @InjectView(R.id.scrollview) ScrollView mScrollView;

    @InjectView(R.id.task_info_container) VerticalContainer mTaskInfoContainer;

    @InjectView(R.id.compaint_container) VerticalContainer mComplaintInfoContainer;

    @InjectView(R.id.extra_desc_title) View mExtraDescTitleView;
    @InjectView(R.id.complaint_extra_desc) EditText mExtraEditView;

    @InjectView(R.id.compaint_image_grid) NineGridImageView mBrokenImageGrid;

    @InjectView(R.id.submit_complaint) Button mSubmitButton;

    /**
     * Shows the text of the chosen reasons. It is emptied and refilled from mComplaintReasons each
     * time the reason list returns.
     */
    private ComplaintReasonItemContainer mComplaintReasonItemContainer;

    NineGridImageViewAdapter mGridAdapter;

    private UserInfoAvatarItemView mAvatarItemView;

    private TextView mOrderNumberItemView;
    private TextView mOrderCreateTimeItemView;
    private TextView mTaskFinishItemView;

    /**
     * Absolute paths of the cropped images, in display order. Grid position i shows index i, and
     * the position equal to size() is the add tile.
     */
    private List<String> mComplaintImages = new ArrayList<>();

    /**
     * The camera writes the full photo here. It is kept across activity recreation through
     * onSaveInstanceState so the capture result can still find it.
     */
    private File mCaptureOriginFile;
    /**
     * Output of the crop step. It is read when REQUEST_CODE_CROP_PIC returns.
     */
    private File mCropTargetFile;

    private Task mTaskInfo;

    private BottomListMenu mImageMenu;

    /**
     * The current reason selection. It is replaced by the list the reason screen returns and is
     * sent back to that screen as the preselection.
     */
    private ArrayList<ComplaintReason> mComplaintReasons = new ArrayList<>();

    /**
     * what 1 arrives when the layout got shorter: the submit button is hidden and the view scrolls
     * to the extra description title. Any other value shows the button again. Posting a message
     * makes these changes run after the resize callback returns, not inside it.
     */
    private Handler mResizeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 1){
                mSubmitButton.setVisibility(View.GONE);
                mScrollView.smoothScrollTo((int)mExtraDescTitleView.getX(),(int) mExtraDescTitleView.getY());
            }else {
                mSubmitButton.setVisibility(View.VISIBLE);
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is set so that a camera result delivered after recreation
        // still points at the file the photo went to.
        if (savedInstanceState != null) {
            mCaptureOriginFile = (File) savedInstanceState.getSerializable("captureOriginFile");
        }
        setContentView(R.layout.activity_complaint_tech);
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.complaint));

        // setupView reads taskNo, pubTime, endTime and confirmTech from this object, so the extra
        // must be present before it runs.
        mTaskInfo = (Task)getIntent().getSerializableExtra("taskinfo");

        setupView();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("captureOriginFile", mCaptureOriginFile);
    }


    private void setupView() {

        mResizeLayout.setOnResizeListener(new ResizeRelativeLayout.ResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {

                // A smaller height sends 1. An equal or larger height sends 2.
                if(h < oldh){
                    mResizeHandler.sendEmptyMessage(1);
                }else{
                    mResizeHandler.sendEmptyMessage(2);
                }


            }
        });

        mTaskInfoContainer.setShowDivider(false);
        mTaskInfoContainer.setBackgroundResource(R.color.global_backgournd);

        mOrderNumberItemView = generateTextView();
        mOrderNumberItemView.setText(getString(R.string.task_number,mTaskInfo.taskNo));
        mTaskInfoContainer.appendView(mOrderNumberItemView);

        mOrderCreateTimeItemView = generateTextView();
        // In this pattern, aa is the am/pm marker, paired with the 12-hour hh.
        mOrderCreateTimeItemView.setText(getString(R.string.create_time, TimeUtils.formatTime(mTaskInfo.pubTime,"yyyy-MM-dd aa hh:mm")));
        mTaskInfoContainer.appendView(mOrderCreateTimeItemView);

        mTaskFinishItemView = generateTextView();
        mTaskFinishItemView.setText(getString(R.string.task_end_time, TimeUtils.formatTime(mTaskInfo.endTime,"yyyy-MM-dd aa hh:mm")));
        mTaskInfoContainer.appendView(mTaskFinishItemView);


        mAvatarItemView = new UserInfoAvatarItemView(this,false);
        mAvatarItemView.setTitle(mTaskInfo.confirmTech.name);
        mAvatarItemView.setAvatar(mTaskInfo.confirmTech.avatarUrl);
        mAvatarItemView.disableClick();
        mComplaintInfoContainer.appendView(mAvatarItemView);

        mComplaintReasonItemContainer = new ComplaintReasonItemContainer(this);
        mComplaintReasonItemContainer.setTitle(getString(R.string.complaint_reason));
        // The tag is the string resource id. onClick compares against it to recognize this
        // container.
        mComplaintReasonItemContainer.setTag(R.string.complaint_reason);
        mComplaintReasonItemContainer.setOnClickListener(this);
        mComplaintInfoContainer.appendView(mComplaintReasonItemContainer);

        // The count is the number of images plus one extra tile used for adding.
        mGridAdapter = new NineGridImageViewAdapter() {
            @Override
            protected int getCount() {
                return mComplaintImages.size()+1;
            }

            @Override
            protected View getView(Context context, final int position) {
                View itemView = View.inflate(context, R.layout.item_broken_image,null);
                ImageView delete = (ImageView)itemView.findViewById(R.id.delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is fixed when the item is inflated. The matching path is
                        // removed and the grid is rebuilt from the list.
                        mComplaintImages.remove(position);
                        notifyDataSetChanged();
                    }
                });
                return itemView;
            }

            @Override
            protected void onDisplayImage(Context context, View itemView, int position) {
                ImageView  imageView = (ImageView) itemView.findViewById(R.id.image);
                ImageView addImage = (ImageView)itemView.findViewById(R.id.add_image);
                ImageView deleteView = (ImageView)itemView.findViewById(R.id.delete);
                // The last position is the add tile while the count fits the grid. For example,
                // with two images the count is 3, so position 2 shows the add icon if 3 ≤
                // getMaxSize(). Positions 0 and 1 decode their files, scaled to the image view's
                // measured size.
                if(position >= getCount()-1 && getCount() <= mBrokenImageGrid.getMaxSize()){
                    addImage.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                    deleteView.setVisibility(View.INVISIBLE);
                }else{
                    addImage.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromResource(new File(mComplaintImages.get(position)),imageView.getMeasuredWidth(),imageView.getMeasuredHeight()));
                }

                // Displaying any tile brings back a submit button that the resize handler had
                // hidden.
                if(mSubmitButton.getVisibility() == View.GONE){
                    mSubmitButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onItemImageClick(Context context, View itemView, int position) {
                // Only the add tile opens the picture menu; tapping an existing image does
                // nothing.
                if(position >= getCount()-1 && getCount() <= mBrokenImageGrid.getMaxSize()){
                    showImageMenu();
                }

            }
        };
        mBrokenImageGrid.setAdapter(mGridAdapter);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplaint();
            }
        });

    }

    private TextView generateTextView(){
        TextView textView = new TextView(this);
        // The dimension is already resolved to pixels, so the size is set in px to avoid scaling
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_small));
        textView.setTextColor(getResources().getColor(R.color.global_gray_text_color));
        textView.setPadding(UIUtils.dpToPx(this,5),UIUtils.dpToPx(this,5),UIUtils.dpToPx(this,5),UIUtils.dpToPx(this,5));
        return textView;
    }


    private void showImageMenu(){

        // The keyboard is closed first so it does not cover the bottom menu.
        UIUtils.hideSystemKeyBoard(this,mExtraEditView);

        // The menu and its listener are created on first use and reused after that.
        if(mImageMenu == null){
            mImageMenu = new BottomListMenu(this,mTaskInfoContainer,getResources().getStringArray(R.array.image_menu));
            mImageMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {
                @Override
                public void onItemSelected(int position, String itemStr) {
                    // Index 0 opens the gallery and index 1 opens the camera. These must match the
                    // order of R.array.image_menu.
                    if(position == 0){
                        Intent intent = new Intent();
                        /* 开启Pictures画面Type设定为image */
                        intent.setType("image/*");
                        /* 使用Intent.ACTION_GET_CONTENT这个Action */
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        /* 取得相片后返回本画面 */
                        startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
                    }else if(position == 1){
                        // The output file is chosen before launch and passed as EXTRA_OUTPUT, so
                        // the camera writes the photo there. The capture branch of
                        // onActivityResult reads this field, not the result intent.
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

    private File getCaptureOriginFile(){
        return CacheFileConfig.getPhotoOutputFile("car_broken");
    }

    private File getCropTargetFile(){
        return CacheFileConfig.getPhotoOutputFile("crop_car_broken");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored and change no state.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_SELECT_COMPLAINT_REASON:
                    // The returned list replaces the old selection entirely, so the rows are
                    // cleared before being rebuilt.
                    mComplaintReasons=  data.getParcelableArrayListExtra("select_complaint_reason");

                    mComplaintReasonItemContainer.removeAllReasonItem();

                    for(ComplaintReason complaintReason:mComplaintReasons){
                        mComplaintReasonItemContainer.addReasonItem(complaintReason.reasonText);
                    }

                    break;

                case REQUEST_CODE_SELECT_PIC:
                    // 取得相片后返回本画面
                    Uri originalUri = data.getData();
                    if(originalUri != null){
                        // A gallery pick is not added directly; it goes through the crop first.
                        mCropTargetFile = getCropTargetFile();
                        startCropIntent(originalUri,mCropTargetFile);
                    }

                    break;
                case REQUEST_CODE_CAPTURE_PIC:
                    // This may be the file restored in onCreate if the activity was recreated
                    // while the camera was open.
                    if(mCaptureOriginFile != null){
                        mCropTargetFile = getCropTargetFile();
                        startCropIntent(Uri.fromFile(mCaptureOriginFile),mCropTargetFile);
                    }

                    break;

                case REQUEST_CODE_CROP_PIC:
                    if(mCropTargetFile != null){
                        // Only a finished crop adds an image to the grid.
                        updateImage(mCropTargetFile);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    private void startCropIntent(Uri uri,File targetFile){

        // If either input is missing, nothing is launched and the grid stays unchanged.
        if(uri == null || targetFile == null){
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        // from KitKat on, the uri is resolved to a file path first
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, FileUtil.getPath resolves the URI to a path, which is wrapped
            // again as a file URI for the crop intent.
            String url = FileUtil.getPath(this, uri);
            Uri targetUri = Uri.fromFile( new File(url));
            intent.setDataAndType(targetUri, "image/jpeg");
        }else{
            intent.setDataAndType(uri, "image/jpeg");
        }

        Uri saveUri = Uri.fromFile(targetFile);

        // The crop is 1:1 at 400×400. With return-data false, the image is written to saveUri
        // instead of being returned in the intent, which is why the crop result reads
        // mCropTargetFile.
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);         //是否在intent 中回传bitmap
        intent.putExtra("output", saveUri);
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CODE_CROP_PIC);

    }

    private void updateImage(File file){
        // The new path goes at the end of the list, so after the refresh its tile appears just
        // before the add tile.
        mComplaintImages.add(file.getAbsolutePath());
        mGridAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

        // Only the reason container registers this listener, and it carries the tag that is
        // compared here.
        Integer tag = (Integer)v.getTag();
        if(tag == R.string.complaint_reason){
            Intent intent = new Intent(this,ComplaintReasonListActivity.class);
            // The current selection is passed so the list screen can show it. The choice comes
            // back under the same key.
            intent.putParcelableArrayListExtra("select_complaint_reason",mComplaintReasons);
            startActivityForResult(intent, REQUEST_CODE_SELECT_COMPLAINT_REASON);
        }

    }

    private void submitComplaint(){

        // Reasons are checked first, then images. The first failure shows a prompt and returns
        // before the progress dialog opens.
        if(mComplaintReasons == null || mComplaintReasons.isEmpty()){
            UIUtils.showMsg(this,"请选择投诉原因");
            return;
        }

        if(mComplaintImages == null || mComplaintImages.isEmpty()){
            UIUtils.showMsg(this,"请添加投诉照片");
            return;
        }

        ComplaintInfo complaintInfo = new ComplaintInfo();
        complaintInfo.complaintReasons = mComplaintReasons;
        // The same list objects are assigned, not copies. The extra text is sent as typed,
        // including when it is empty.
        complaintInfo.extraContent = mExtraEditView.getEditableText().toString();
        complaintInfo.complaintImages = mComplaintImages;

        showCommonProgressDialog("正在提交");

        // The request uses the logged-in user's uid and token and the task id. Success goes to
        // submitListener, and other failures go to the default error listener.
        ServerAPIManager.getInstance().complaintTech(mCurrentLoginUser.uid, mCurrentLoginUser.token,mTaskInfo.taskId, complaintInfo,submitListener,getDefaultErrorListener());

    }

    /**
     * On success, the result is returned under "complaint_result" with RESULT_OK and the screen
     * closes. On a business error, the dialog closes and the server message is shown, leaving the
     * form in place for another attempt.
     */
    private ErepaireListener<ComplaintResult> submitListener = new ErepaireListener<ComplaintResult>(ComplaintResult.class) {
        @Override
        public void onSuccess(ComplaintResult result) {

            dismissCommonProgressDialog();

            UIUtils.showMsg(ComplaintTechActivity.this,"投诉已提交,点击右上角投诉可查看处理进度");

            Intent data = new Intent();
            data.putExtra("complaint_result", result);
            setResult(Activity.RESULT_OK,data);

            finish();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(ComplaintTechActivity.this,errMsg);
        }
    };



}
