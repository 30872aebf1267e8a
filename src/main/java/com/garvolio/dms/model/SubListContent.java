/*
 * Holds a sub-list message's name, message text, link id and optional user, filled by
 * MessageContent.
 */
package com.garvolio.dms.model;

public final class SubListContent extends MessageBody
{
    public String name;
    public String message;
    public String linkId;
    public UserProfile user;
    final MessageContent parent;
    
    public SubListContent(final MessageContent parent) {
        super(parent);
        this.parent = parent;
    }
}
