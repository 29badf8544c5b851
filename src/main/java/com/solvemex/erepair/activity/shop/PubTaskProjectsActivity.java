/*
 * Loads repair projects from the server for the skill data passed in the intent, lets the user
 * pick some of them, and returns the picks as the activity result. onCreate reads the extras, sets
 * up the views, registers a local broadcast receiver, and then starts the request. The response
 * fills the adapter together with any projects selected earlier. Add and reduce broadcasts keep
 * the count on the finish button current. Tapping the button returns the adapter's selection and
 * closes the screen.
 */
package com.solvemex.erepair.activity.shop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.BaseActivity;
import com.solvemex.erepair.activity.WebBrowserActivity;
import com.solvemex.erepair.adapter.RepaireProjectAdapter;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.RepaireProjectList;
import com.solvemex.erepair.model.SkilledTechData;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireListener;

public class PubTaskProjectsActivity extends BaseActivity {
  
  /**
   * Local broadcast actions that change the selection count: each add raises it by one and each
   * reduce lowers it by one.
   */
  public static final String ACTION_ADD_NEW_PROJECT = "add_new_project";
  public static final String ACTION_REDUCE_NEW_PROJECT = "reduce_new_project";

  @InjectView(R.id.top_title) View mTopBar;
  @InjectView(R.id.scan_price_rule) View mPriceRuleView;
  @InjectView(R.id.carpart_list) ListView mCarPartListView;
  @InjectView(R.id.empty_view) View mEmptyView;
  @InjectView(R.id.select_button) Button mOkButton;
  
  
  private RepaireProjectAdapter mAdapter;

  private RepaireProjectList mSelectProjectList;
  
  private SkilledTechData mSkillTechData;
  /**
   * Selected-project count shown on the finish button. It starts from the size of the passed-in
   * selection, and the button is enabled only while the count is above zero.
   */
  private int mSelectCount = 0;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pubtask_carpart);
    ButterKnife.inject(this);
    
    setTitleHasBack(getString(R.string.repaire_carpart));
    // Without skill data there is nothing to request, so the activity closes before it sets up
    // views, registers the receiver or sends the request.
    mSkillTechData = (SkilledTechData)getIntent().getSerializableExtra("skill_data");
    if (mSkillTechData == null) {
      finish();
      return;
    } else {
      // Projects chosen earlier may be null. They are passed to the adapter along with each
      // fetched list.
      mSelectProjectList = (RepaireProjectList)getIntent().getSerializableExtra("repaire_projects");
      if (mSelectProjectList != null)
        mSelectCount = mSelectProjectList.getSize();
      setupView();
      
      // The receiver registered here, for both actions, is unregistered in onDestroy.
      IntentFilter intentFilter = new IntentFilter(ACTION_ADD_NEW_PROJECT);
      intentFilter.addAction(ACTION_REDUCE_NEW_PROJECT);
      LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
      
      // The progress dialog shown here is dismissed in both the success and the business-error
      // callbacks.
      requestRepaireProjects();
    } 
  }
  
  private void setupView() {
    mPriceRuleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(PubTaskProjectsActivity.this, WebBrowserActivity.class);
        intent.putExtra("title", "计价规则");
        intent.putExtra("url", GlobalContext.getInstance().getServerConfigInfo().compairePriceRuleUrl);
        startActivity(intent);
      }
    });
    
    mAdapter = new RepaireProjectAdapter(this);
    mCarPartListView.setAdapter(mAdapter);
    // Example: with three projects passed in, the button shows finish_count formatted with 3 and
    // starts enabled. With none, it shows 0 and starts disabled.
    mOkButton.setText(getString(R.string.finish_count, mSelectCount));
    mOkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishSelect();
      }
    });
    if (mSelectCount > 0)
      mOkButton.setEnabled(true);
    else 
      mOkButton.setEnabled(false);
    
  }
  
  private void requestRepaireProjects() {
    showCommonProgressDialog(getString(R.string.loading));
    // Failures other than business errors go to the listener returned by getDefaultErrorListener.
    ServerAPIManager.getInstance().getRepaireProjects(mSkillTechData, getRepaireProjectsListener, getDefaultErrorListener());
  }
  
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      
      // Any other action leaves the count unchanged, but the enabled state is still rechecked
      // below.
      if (action.equals(ACTION_ADD_NEW_PROJECT)) {
        mSelectCount++;
        mOkButton.setText(getString(R.string.finish_count, mSelectCount));
      } else if (action.equals(ACTION_REDUCE_NEW_PROJECT)) {
        // Example: from a count of 1, a reduce broadcast makes it 0, so the button text shows 0
        // and the button is disabled.
        mSelectCount--;
        mOkButton.setText(getString(R.string.finish_count, mSelectCount));
      }
      
      if (mSelectCount > 0)
        mOkButton.setEnabled(true);
      else
        mOkButton.setEnabled(false);
    }
  };

  private ErepaireListener<RepaireProjectList> getRepaireProjectsListener = new ErepaireListener<RepaireProjectList>(RepaireProjectList.class) {
    @Override
    public void onSuccess(RepaireProjectList result) {
      dismissCommonProgressDialog();
      updateView(result);
    }

    @Override
    public void onBusinessError(String errCode, String errMsg) {
      dismissCommonProgressDialog();
      UIUtils.showMsg(PubTaskProjectsActivity.this, errMsg);
    }
  };
  
  private void updateView(RepaireProjectList repaireProjectList) {
    // A null or empty result hides the list, the top bar and the finish button, and shows the
    // empty view. The adapter is still updated, so it holds the empty data.
    if (repaireProjectList == null || repaireProjectList.getSize() == 0) {
      mCarPartListView.setVisibility(View.GONE);
      mEmptyView.setVisibility(View.VISIBLE);
      
      mTopBar.setVisibility(View.GONE);
      mOkButton.setVisibility(View.GONE);
      mAdapter.updateData(repaireProjectList, mSelectProjectList);
    } else {
      mCarPartListView.setVisibility(View.VISIBLE);
      mEmptyView.setVisibility(View.GONE);
      mAdapter.updateData(repaireProjectList, mSelectProjectList);
    }
  }
  
  private void finishSelect() {
    // The adapter's current selection becomes the result extra under select_projects. Extras read
    // in onCreate use different keys.
    RepaireProjectList selectRepaireProjectList = mAdapter.getSelectProjects();
    
    Intent data = new Intent();
    data.putExtra("select_projects", selectRepaireProjectList);
    setResult(Activity.RESULT_OK, data);
    finish();
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the count and button updates once the activity is destroyed.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
  }
  
}
