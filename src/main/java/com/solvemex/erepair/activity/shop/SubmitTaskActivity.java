/*
 * Shows a summary of a task before it is published, and submits it. onCreate reads a Task from the
 * taskinfo extra, and setupView fills a VerticalContainer with rows for car type, technician type,
 * repair items, finish time, broken photos and total fee, then wires the submit button. Submitting
 * shows a progress dialog and calls ServerAPIManager.publishTask. On success, the server's values
 * are copied into the task, the task is passed to PubTaskPrePayActivity, a local
 * action_submit_success broadcast is sent and the activity finishes; a business error only
 * dismisses the dialog and shows the message.
 */
package com.solvemex.erepair.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.activity.ImageListActivity;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.PubTaskResult;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.Task;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.OrderInfoItemView;
import com.solvemex.erepair.view.RepaireItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubmitTaskActivity extends BaseActivity
{
	@InjectView(R.id.task_info_container)
	VerticalContainer mTaskInfoContainer;
	
	@InjectView(R.id.submit)
	Button mSubmitButton;
	
	private Task mSubmitTask;
	
	private OrderInfoItemView mCarTypeItemView;
	private OrderInfoItemView mTechTypeItemView;
	private RepaireItemView mRepaireItemView;
	private OrderInfoItemView mFinishTimeItemView;
	private OrderInfoItemView mBrokenImageItemView;
	private OrderInfoItemView mTotalFeeItemView;
	
	/**
	 * The pattern puts the am/pm marker before a 12-hour clock, so 14:05 prints as PM 02:05 in an
	 * English default locale.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd aa hh:mm");
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_task);
		// Injection must come before setupView, which appends to mTaskInfoContainer and sets the
		// listener on mSubmitButton.
		ButterKnife.inject(this);
		setTitleHasBack(getString(R.string.task_submit));
		
		// setupView dereferences this task throughout, so the starting intent must carry a Task
		// under taskinfo.
		mSubmitTask = (Task) getIntent().getSerializableExtra("taskinfo");
		
		setupView();
	}
	
	private void setupView()
	{
		IconAndTextItemView containerTitleItem = new IconAndTextItemView(this, false);
		containerTitleItem.setIconResourse(R.drawable.task_info_title);
		containerTitleItem.setTitle(R.string.task_detail);
		containerTitleItem.disableClick();
		mTaskInfoContainer.appendView(containerTitleItem);
		
		mCarTypeItemView = new OrderInfoItemView(this);
		mCarTypeItemView.setTitle(getString(R.string.car_type));
		mCarTypeItemView.setContent(mSubmitTask.cartypeName);
		mTaskInfoContainer.appendView(mCarTypeItemView);
		
		mTechTypeItemView = new OrderInfoItemView(this);
		mTechTypeItemView.setTitle(getString(R.string.tech_type));
		mTechTypeItemView.setContent(mSubmitTask.skilledTechData.getTechDesc());
		mTaskInfoContainer.appendView(mTechTypeItemView);
		
		mRepaireItemView = new RepaireItemView(this);
		mRepaireItemView.setTitle(getString(R.string.repaire_item));
		List<RepaireProjectList.RepaireProject> repaireProjects = mSubmitTask.repaireProjects;
		// Each line joins project name, scope description and skill name with no separators, so A,
		// B and C give ABC.
		for(RepaireProjectList.RepaireProject repaireProject :repaireProjects)
		{
			String scopeDesc = repaireProject.getScopeDesc() + mSubmitTask.skillName;
			mRepaireItemView.addRepaireItem(repaireProject.proName + scopeDesc);
		}
		mTaskInfoContainer.appendView(mRepaireItemView);
		
		mFinishTimeItemView = new OrderInfoItemView(this);
		mFinishTimeItemView.setTitle(getString(R.string.finish_time));
		mFinishTimeItemView.setContent(
				mFormatter.format(new Date(mSubmitTask.endTime * 1000L)));
		mTaskInfoContainer.appendView(mFinishTimeItemView);
		
		mBrokenImageItemView = new OrderInfoItemView(this);
		mBrokenImageItemView.setTitle(getString(R.string.broken_photo));
		mBrokenImageItemView.setContent(mSubmitTask.getBrokenPhotos().size() + "张");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inSampleSize 2 decodes the image at half width and half height, a quarter of the pixels.
		// The thumbnail comes from the first path, so at least one broken photo is required.
		opts.inSampleSize = 2;
		Bitmap thumnail = BitmapFactory.decodeFile(
				mSubmitTask.getBrokenPhotos().get(0), opts);
		mBrokenImageItemView.setImage(thumnail);
		mBrokenImageItemView.setBackgroundResource(R.drawable.common_item_bg);
		mBrokenImageItemView.showRightArrow();
		mBrokenImageItemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SubmitTaskActivity.this, ImageListActivity.class);
				intent.putExtra("title", getString(R.string.broken_photo));
				
				// The cast requires getBrokenPhotos to return an ArrayList at runtime.
				intent.putStringArrayListExtra("images", 
						(ArrayList<String>)mSubmitTask.getBrokenPhotos());
				startActivity(intent);
			}
		});
		mTaskInfoContainer.appendView(mBrokenImageItemView);
		
		mTotalFeeItemView = new OrderInfoItemView(this);
		mTotalFeeItemView.setTitle(getString(R.string.total_fee));
		mTotalFeeItemView.setContentColor(getResources().getColor(
				R.color.global_orange_text_color));
		mTotalFeeItemView.setContent(GlobalConstants.RMB_PREFIX + mSubmitTask.money);
		mTaskInfoContainer.appendView(mTotalFeeItemView);
		
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				publishTask();
			}
		});
	}
	
	private void publishTask()
	{
		// pubListener dismisses this dialog in both of its callbacks.
		showCommonProgressDialog("提交任务");
		ServerAPIManager.getInstance().publishTask(mCurrentLoginUser.uid, 
				mCurrentLoginUser.token, 
				mSubmitTask, pubListener, getDefaultErrorListener());
	}
	
	/**
	 * The field is created with the activity, so it exists before any submit click.
	 */
	private ErepaireListener<PubTaskResult> pubListener = 
			new ErepaireListener<PubTaskResult>(PubTaskResult.class)
	{
		@Override
		public void onSuccess(PubTaskResult response)
		{
			dismissCommonProgressDialog();
			Intent intent = new Intent(SubmitTaskActivity.this, 
					PubTaskPrePayActivity.class);
			// Server values are copied into the task before it goes into the intent, so
			// PubTaskPrePayActivity receives the id, number, creation time and pre-pay amount.
			mSubmitTask.taskId = response.taskId;
			mSubmitTask.taskName = response.taskName;
			mSubmitTask.taskNo = response.taskNo;
			mSubmitTask.pubTime = response.createTime;
			mSubmitTask.prePayMoney = response.prePayMoney;
			intent.putExtra("taskinfo", mSubmitTask);
			startActivity(intent);
			
			// Announces the publish to any local receiver registered for action_submit_success.
			Intent submitBroadcast = new Intent("action_submit_success");
			LocalBroadcastManager
					.getInstance(SubmitTaskActivity.this)
					.sendBroadcast(submitBroadcast);
			
			// Finishing removes this screen, so going back from the pre-pay screen does not return
			// to a task that is already published.
			finish();
		}
		
		@Override
		public void onBusinessError(String errorCode, String errorMsg)
		{
			// The activity stays open with the same task, so the user can press submit again.
			dismissCommonProgressDialog();
			UIUtils.showMsg(SubmitTaskActivity.this, errorMsg);
		}
	};
}
