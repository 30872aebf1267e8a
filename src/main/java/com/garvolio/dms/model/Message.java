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
        final JSONObject optJSONObject = json.optJSONObject("from");
        final JSONObject optJSONObject2 = json.optJSONObject("to");
        JSONObject optJSONObject3 = null;
        try {
            optJSONObject3 = json.optJSONObject("reply_uid");
        }
        catch (Exception ex) {}
        final JSONObject optJSONObject4 = json.optJSONObject("msg");
        if (optJSONObject != null) {
            this.from = new UserProfile(optJSONObject);
        }
        else {
            int optInt = -1;
            try {
                optInt = json.optInt("from");
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
                optInt = -1;
            }
            if (optInt != -1) {
                (this.from = new UserProfile()).userId = String.valueOf(optInt);
            }
        }
        if (optJSONObject2 != null) {
            this.to = new UserProfile(optJSONObject2);
        }
        else {
            int optInt2 = -1;
            try {
                optInt2 = json.optInt("to");
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                optInt2 = -1;
            }
            if (optInt2 != -1) {
                (this.to = new UserProfile()).userId = String.valueOf(optInt2);
            }
        }
        if (optJSONObject3 != null) {
            this.replyUser = new UserProfile(optJSONObject3);
        }
        else {
            int optInt3 = -1;
            try {
                optInt3 = json.optInt("reply_uid");
            }
            catch (Exception ex4) {
                ex4.printStackTrace();
                optInt3 = -1;
            }
            if (optInt3 != -1 && optInt3 != 0) {
                (this.replyUser = new UserProfile()).userId = String.valueOf(optInt3);
            }
        }
        if (optJSONObject4 != null) {
            this.content = new MessageContent(optJSONObject4);
        }
    }
}
