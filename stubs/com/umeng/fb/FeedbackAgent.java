// Stand-in for the Umeng feedback SDK's FeedbackAgent: a feedback service. It hands out the
// device's conversation, which keeps the user's replies on the device; no reply leaves it.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FeedbackAgent {
    static final String PREFS = "umeng_feedback";
    private static final String KEY_DEFAULT_ID = "default_conversation";
    private static final String KEY_WELCOME = "welcome_info";

    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setWelcomeInfo(String welcomeInfo) {
        prefs.edit().putString(KEY_WELCOME, welcomeInfo).apply();
    }

    public String getWelcomeInfo() {
        return prefs.getString(KEY_WELCOME, null);
    }

    public Conversation getDefaultConversation() {
        String id = prefs.getString(KEY_DEFAULT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEFAULT_ID, id).apply();
        }
        return getConversationById(id);
    }

    public Conversation getConversationById(String id) {
        return new Conversation(prefs, id);
    }
}
