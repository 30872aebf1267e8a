/*
 * Parses one message JSON object into an id, sender, recipient, reply user and content. Each user
 * field accepts either a nested object, parsed as a full UserProfile, or a bare integer id, which
 * yields a profile holding only userId. A null JSON leaves every field null.
 */
package com.garvolio.dms.model;

import org.json.JSONObject;

public final class Message
{
    public String messageId;
    public UserProfile from;
    public UserProfile to;
    public UserProfile replyUser;
    public MessageContent content;
    public JSONObject json;
    
    public Message(final JSONObject json) {
        super();
        if (json == null) {
            return;
        }
        this.json = json;
        this.messageId = json.optString("id");
        final JSONObject fromJson = json.optJSONObject("from");
        final JSONObject toJson = json.optJSONObject("to");
        JSONObject replyJson = null;
        try {
            // optJSONObject returns null for a plain number, so a numeric reply_uid falls through
            // to the integer branch below.
            replyJson = json.optJSONObject("reply_uid");
        }
        catch (Exception ex) {}
        final JSONObject msgJson = json.optJSONObject("msg");
        if (fromJson != null) {
            this.from = new UserProfile(fromJson);
        }
        else {
            int fromId = -1;
            try {
                // The id is stored on a default profile as a decimal string, for example 42
                // becomes "42".
                fromId = json.optInt("from");
            }
            catch (Exception ex) {
                ex.printStackTrace();
                fromId = -1;
            }
            if (fromId != -1) {
                (this.from = new UserProfile()).userId = String.valueOf(fromId);
            }
        }
        if (toJson != null) {
            this.to = new UserProfile(toJson);
        }
        else {
            int toId = -1;
            try {
                toId = json.optInt("to");
            }
            catch (Exception ex) {
                ex.printStackTrace();
                toId = -1;
            }
            if (toId != -1) {
                (this.to = new UserProfile()).userId = String.valueOf(toId);
            }
        }
        if (replyJson != null) {
            this.replyUser = new UserProfile(replyJson);
        }
        else {
            int replyId = -1;
            try {
                replyId = json.optInt("reply_uid");
            }
            catch (Exception ex) {
                ex.printStackTrace();
                replyId = -1;
            }
            // Unlike from and to, 0 also counts as no reply user here, so a missing or zero
            // reply_uid leaves replyUser null.
            if (replyId != -1 && replyId != 0) {
                (this.replyUser = new UserProfile()).userId = String.valueOf(replyId);
            }
        }
        if (msgJson != null) {
            // Content is parsed by MessageContent only when msg is an object; otherwise content
            // stays null.
            this.content = new MessageContent(msgJson);
        }
    }
}
