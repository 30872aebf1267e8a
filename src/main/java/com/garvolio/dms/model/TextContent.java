package com.garvolio.dms.model;

public final class TextContent extends MessageBody
{
    public String text;
    final MessageContent owner4;
    
    public TextContent(final MessageContent owner4) {
        super(owner4);
        this.owner4 = owner4;
    }
}
