/*
 * Holds a message content's description link and text, both empty strings until MessageContent
 * fills them.
 */
package com.garvolio.dms.model;

public final class ContentDesc
{
    public String link;
    public String text;
    final MessageContent owner;
    
    {
        this.link = "";
        this.text = "";
    }
    
    public ContentDesc(final MessageContent owner) {
        super();
        this.owner = owner;
    }
}
