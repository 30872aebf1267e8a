/*
 * Parses a message's msg object into id, type, creation time, an optional description and a typed
 * body. The type string picks the body class: text, audio, share, activity or sub_list, each
 * filled from the content object, while any other type leaves body null. Every body and
 * description keeps this object as its owner.
 */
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
    
    /**
     * Builds a node even from null JSON, leaving its fields null, so an activity message always
     * gets a body. Child nodes recurse through this method; getJSONObject throws for an entry that
     * is not an object, which leaves a null slot at that index in subNodes.
     */
    private ActivityNode buildActivity(final JSONObject jsonObject) {
        final ActivityNode activityNode = new ActivityNode(this);
        if (jsonObject != null) {
            activityNode.title = jsonObject.optString("title");
            activityNode.image = jsonObject.optString("image");
            activityNode.description = jsonObject.optString("description");
            activityNode.link = jsonObject.optString("link");
            final JSONArray subNodes = jsonObject.optJSONArray("sub_nodes");
            if (subNodes != null && subNodes.length() > 0) {
                activityNode.subNodes = new ActivityNode[subNodes.length()];
                int i = 0;
                while (i < activityNode.subNodes.length) {
                    JSONObject subNodeJson = null;
                    try {
                        subNodeJson = subNodes.getJSONObject(i);
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    if (subNodeJson != null) {
                        activityNode.subNodes[i] = this.buildActivity(subNodeJson);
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
        final JSONObject contentJson = json.optJSONObject("content");
        final JSONObject descJson = json.optJSONObject("desc");
        // A ContentDesc is created only when desc is an object; otherwise desc stays null.
        if (descJson != null) {
            (this.desc = new ContentDesc(this)).link = descJson.optString("link");
            this.desc.text = descJson.optString("text");
        }
        this.createTime = json.optInt("createtime");
        // For text the content key is read as a string at the top level, because optJSONObject
        // gives null when content is a plain string.
        if ("text".equals(this.type)) {
            this.body = new TextContent(this);
            ((TextContent)this.body).text = json.optString("content");
        }
        else if ("audio".equals(this.type)) {
            // The audio body is created even without a content object, leaving null strings and a
            // zero duration.
            this.body = new AudioContent(this);
            if (contentJson != null) {
                ((AudioContent)this.body).link = contentJson.optString("link");
                ((AudioContent)this.body).format = contentJson.optString("format");
                ((AudioContent)this.body).duration = contentJson.optInt("duration");
            }
        }
        else if ("share".equals(this.type)) {
            this.body = new ShareContent(this);
            if (contentJson != null) {
                ((ShareContent)this.body).title = contentJson.optString("title");
                ((ShareContent)this.body).descType = contentJson.optString("desc_type");
                // A desc object becomes an audio body only when desc_type is audio; the text
                // branch runs only when desc is not an object, and then reads desc as a string.
                if (contentJson.optJSONObject("desc") != null) {
                    if ("audio".equals(((ShareContent)this.body).descType)) {
                        final AudioContent audioContent = new AudioContent(this);
                        audioContent.link = contentJson.optJSONObject("desc").optString("link");
                        audioContent.format = contentJson.optJSONObject("desc").optString("format");
                        audioContent.duration = contentJson.optJSONObject("desc").optInt("duration");
                        ((ShareContent)this.body).descBody = audioContent;
                    }
                }
                else if ("text".equals(((ShareContent)this.body).descType)) {
                    final TextContent descBody = new TextContent(this);
                    descBody.text = contentJson.optString("desc");
                    ((ShareContent)this.body).descBody = descBody;
                }
                ((ShareContent)this.body).link = contentJson.optString("link");
                ((ShareContent)this.body).image = contentJson.optString("image");
            }
        }
        else {
            // Returns early since nothing is left to parse; buildActivity copes with a missing
            // content object itself.
            if ("activity".equals(this.type)) {
                this.body = this.buildActivity(contentJson);
                return;
            }
            if ("sub_list".equals(this.type)) {
                this.body = new SubListContent(this);
                if (contentJson != null) {
                    ((SubListContent)this.body).name = contentJson.optString("name");
                    ((SubListContent)this.body).message = contentJson.optString("mess");
                    ((SubListContent)this.body).linkId = contentJson.optString("link_id");
                    // The sub-list user is parsed only from a nested object; otherwise user stays
                    // null.
                    final JSONObject userJson = contentJson.optJSONObject("user");
                    if (userJson != null) {
                        ((SubListContent)this.body).user = new UserProfile(userJson);
                    }
                }
            }
        }
    }
}
