/*
 * Holds one node of an activity message, with title, image, description, link and child nodes,
 * which MessageContent builds recursively.
 */
package com.garvolio.dms.model;

public final class ActivityNode extends MessageBody
{
    public ActivityNode[] subNodes;
    public String description;
    public String image;
    public String title;
    public String link;
    final MessageContent parent;
    
    public ActivityNode(final MessageContent parent) {
        super(parent);
        this.parent = parent;
    }
}
