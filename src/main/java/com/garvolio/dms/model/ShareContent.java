package com.garvolio.dms.model;

public final class ShareContent extends MessageBody
{
    public String title;
    public String descType;
    public MessageBody descBody;
    public String link;
    public String image;
    final MessageContent owner2;
    
    public ShareContent(final MessageContent owner2) {
        super(owner2);
        this.owner2 = owner2;
    }
}
