package com.garvolio.dms.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageContent
{
    public String contentId;
    public String type;
    public MessageBody body;
    public ContentDesc desc;
    public JSONObject json;
    public int createTime;
    
    private ActivityNode buildActivity(final JSONObject jsonObject) {
        final ActivityNode activityNode = new ActivityNode(this);
        if (jsonObject != null) {
            activityNode.title = jsonObject.optString("title");
            activityNode.image = jsonObject.optString("image");
            activityNode.description = jsonObject.optString("description");
            activityNode.link = jsonObject.optString("link");
            final JSONArray optJSONArray = jsonObject.optJSONArray("sub_nodes");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                activityNode.subNodes = new ActivityNode[optJSONArray.length()];
                int i = 0;
                while (i < activityNode.subNodes.length) {
                    JSONObject jsonObject2 = null;
                    try {
                        jsonObject2 = optJSONArray.getJSONObject(i);
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    if (jsonObject2 != null) {
                        activityNode.subNodes[i] = this.buildActivity(jsonObject2);
                    }
                    ++i;
                }
            }
        }
        return activityNode;
    }
    
    public MessageContent(final JSONObject json) {
        super();
        if (json == null) {
            return;
        }
        this.json = json;
        this.contentId = json.optString("id");
        this.type = json.optString("type");
        final JSONObject optJSONObject = json.optJSONObject("content");
        final JSONObject optJSONObject2 = json.optJSONObject("desc");
        if (optJSONObject2 != null) {
            (this.desc = new ContentDesc(this)).link = optJSONObject2.optString("link");
            this.desc.text = optJSONObject2.optString("text");
        }
        this.createTime = json.optInt("createtime");
        if ("text".equals(this.type)) {
            this.body = new TextContent(this);
            ((TextContent)this.body).text = json.optString("content");
        }
        else if ("audio".equals(this.type)) {
            this.body = new AudioContent(this);
            if (optJSONObject != null) {
                ((AudioContent)this.body).link = optJSONObject.optString("link");
                ((AudioContent)this.body).format = optJSONObject.optString("format");
                ((AudioContent)this.body).duration = optJSONObject.optInt("duration");
            }
        }
        else if ("share".equals(this.type)) {
            this.body = new ShareContent(this);
            if (optJSONObject != null) {
                ((ShareContent)this.body).title = optJSONObject.optString("title");
                ((ShareContent)this.body).descType = optJSONObject.optString("desc_type");
                if (optJSONObject.optJSONObject("desc") != null) {
                    if ("audio".equals(((ShareContent)this.body).descType)) {
                        final AudioContent audioContent = new AudioContent(this);
                        audioContent.link = optJSONObject.optJSONObject("desc").optString("link");
                        audioContent.format = optJSONObject.optJSONObject("desc").optString("format");
                        audioContent.duration = optJSONObject.optJSONObject("desc").optInt("duration");
                        ((ShareContent)this.body).descBody = audioContent;
                    }
                }
                else if ("text".equals(((ShareContent)this.body).descType)) {
                    final TextContent descBody = new TextContent(this);
                    descBody.text = optJSONObject.optString("desc");
                    ((ShareContent)this.body).descBody = descBody;
                }
                ((ShareContent)this.body).link = optJSONObject.optString("link");
                ((ShareContent)this.body).image = optJSONObject.optString("image");
            }
        }
        else {
            if ("activity".equals(this.type)) {
                this.body = this.buildActivity(optJSONObject);
                return;
            }
            if ("sub_list".equals(this.type)) {
                this.body = new SubListContent(this);
                if (optJSONObject != null) {
                    ((SubListContent)this.body).name = optJSONObject.optString("name");
                    ((SubListContent)this.body).message = optJSONObject.optString("mess");
                    ((SubListContent)this.body).linkId = optJSONObject.optString("link_id");
                    final JSONObject optJSONObject3 = optJSONObject.optJSONObject("user");
                    if (optJSONObject3 != null) {
                        ((SubListContent)this.body).user = new UserProfile(optJSONObject3);
                    }
                }
            }
        }
    }
}
