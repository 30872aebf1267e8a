/*
 * Parses one page of messages: start and end ids, a has-next flag and one Message per entry of
 * msgs.
 */
package com.garvolio.dms.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessagePage
{
    public Message[] messages;
    public String startId;
    public String endId;
    public boolean hasNext;
    public JSONObject json;
    
    public MessagePage(final JSONObject json) {
        super();
        if (json == null) {
            return;
        }
        this.json = json;
        this.startId = json.optString("s_id");
        this.endId = json.optString("e_id");
        this.hasNext = json.optBoolean("is_next");
        final JSONArray msgs = json.optJSONArray("msgs");
        // messages stays null when msgs is missing or empty, so readers must handle null, not an
        // empty array.
        if (msgs == null || msgs.length() <= 0) {
            return;
        }
        this.messages = new Message[msgs.length()];
        for (int i = 0; i < this.messages.length; ++i) {
            JSONObject msgJson = null;
            try {
                msgJson = msgs.getJSONObject(i);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            // An entry that is not an object leaves a null slot, keeping positions aligned with
            // msgs.
            if (msgJson != null) {
                this.messages[i] = new Message(msgJson);
            }
        }
    }
}
