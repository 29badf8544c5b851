// Stand-in for the Umeng feedback SDK's Conversation: the user's replies, kept on the device.
package com.umeng.fb;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final SharedPreferences prefs;
    private final String id;

    Conversation(SharedPreferences prefs, String id) {
        this.prefs = prefs;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Gives the replies as plain strings, where the SDK's getReplyList gives Reply objects.
     */
    public List<String> getReplyList() {
        List<String> replies = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(id, "[]"));
            for (int i = 0; i < array.length(); i++) {
                replies.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return replies;
    }

    public void addUserReply(String content) {
        JSONArray array = new JSONArray(getReplyList());
        array.put(content);
        prefs.edit().putString(id, array.toString()).apply();
    }
}
