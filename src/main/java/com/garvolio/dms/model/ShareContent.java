/*
 * Holds a shared item's title, link, image and a description body whose class, audio or text,
 * follows descType as MessageContent fills it.
 */
package com.garvolio.dms.model;

public final class ShareContent extends MessageBody
{
    public String title;
    public String descType;
    public MessageBody descBody;
    public String link;
    public String image;
    final MessageContent parent;
    
    public ShareContent(final MessageContent parent) {
        super(parent);
        this.parent = parent;
    }
}
