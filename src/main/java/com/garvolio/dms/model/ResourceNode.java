/*
 * Parses a resource JSON object: id, type and quality from the top level, and name, description,
 * update time and URL from a nested treenode object.
 */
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
        // Top-level fields are always overwritten by optString, which gives an empty string for
        // missing keys, so these defaults remain only for the treenode fields when treenode is
        // absent.
        this.resourceId = "";
        this.type = "";
        this.name = "";
        this.description = "";
        this.url = "";
        this.updateTime = "";
    }
    
    public ResourceNode(final JSONObject json) {
        super();
        this.resourceId = json.optString("id");
        this.type = json.optString("type");
        this.quality = json.optString("quality");
        final JSONObject treeNode = json.optJSONObject("treenode");
        if (treeNode != null) {
            this.name = treeNode.optString("name");
            this.description = treeNode.optString("des");
            this.updateTime = treeNode.optString("update_time");
            this.url = treeNode.optString("url");
        }
    }
}
