/*
 * Holds the text of a text message or of a share's text description.
 */
package com.garvolio.dms.model;

public final class TextContent extends MessageBody
{
    public String text;
    final MessageContent parent;
    
    public TextContent(final MessageContent parent) {
        super(parent);
        this.parent = parent;
    }
}
