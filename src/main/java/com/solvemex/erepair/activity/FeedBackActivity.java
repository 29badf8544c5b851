/*
 * Builds the feedback screen. In onCreate it reads the welcome text and the conversation from a
 * feedback agent once, then fills a simple text list through showReplies. The send button trims
 * the typed text and rejects it if empty. Otherwise it adds the text to the conversation as a user
 * reply, clears the box and redraws the list from scratch.
 */
package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.utils.UIUtils;
import com.umeng.fb.Conversation;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the feedback conversation named by the "conversation_id" extra: the welcome text, then the
 * user's replies, and a box to send one more.
 */
public class FeedBackActivity extends BaseActivity {
  private Conversation mConversation;
  private String mWelcomeInfo;
  private ArrayAdapter<String> mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    setTitleHasBack(getString(R.string.feedback));
    FeedbackAgent agent = new FeedbackAgent(this);
    mWelcomeInfo = agent.getWelcomeInfo();
    // The conversation is looked up by the id passed in the starting intent, and every later call
    // on mConversation relies on this lookup having found one.
    mConversation = agent.getConversationById(getIntent().getStringExtra("conversation_id"));
    // The adapter starts with an empty backing list, and showReplies fills it.
    mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
    ((ListView) findViewById(R.id.reply_list)).setAdapter(mAdapter);
    // This must run after mAdapter is set, because showReplies writes into it.
    showReplies();

    final EditText replyEdit = (EditText) findViewById(R.id.reply_edit);
    findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String content = replyEdit.getText().toString().trim();
        // Whitespace-only input trims to empty, so it gets a toast and nothing is added.
        if (TextUtils.isEmpty(content)) {
          UIUtils.showMsg(FeedBackActivity.this, "请输入反馈内容");
          return;
        }
        mConversation.addUserReply(content);
        replyEdit.setText("");
        showReplies();
      }
    });
  }

  /**
   * Rebuilds the whole list on each call instead of appending, so the welcome text stays first and
   * the replies follow in the order the conversation returns them. With no welcome text, only
   * replies show.
   */
  private void showReplies() {
    List<String> items = new ArrayList<>();
    if (!TextUtils.isEmpty(mWelcomeInfo)) {
      items.add(mWelcomeInfo);
    }
    items.addAll(mConversation.getReplyList());
    mAdapter.clear();
    mAdapter.addAll(items);
  }
}
