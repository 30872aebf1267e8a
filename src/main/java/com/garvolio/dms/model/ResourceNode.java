package com.garvolio.dms.model;

import org.json.JSONObject;

public final class ResourceNode
{
    public String resourceId;
    public String type;
    public String quality;
    public String name;
    public String url;
    public String description;
    public String updateTime;
    
    {
        this.resourceId = "";
        this.type = "";
        this.name = "";
        this.description = "";
        this.url = "";
        this.updateTime = "";
    }
    
    public ResourceNode(final JSONObject jsonObject) {
        super();
        this.resourceId = jsonObject.optString("id");
        this.type = jsonObject.optString("type");
        this.quality = jsonObject.optString("quality");
        final JSONObject optJSONObject = jsonObject.optJSONObject("treenode");
        if (optJSONObject != null) {
            this.name = optJSONObject.optString("name");
            this.description = optJSONObject.optString("des");
            this.updateTime = optJSONObject.optString("update_time");
            this.url = optJSONObject.optString("url");
        }
    }
}
