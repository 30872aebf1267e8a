package com.garvolio.dms.model;

public final class SubListContent extends MessageBody
{
    public String name;
    public String message;
    public String linkId;
    public UserProfile user;
    final MessageContent owner3;
    
    public SubListContent(final MessageContent owner3) {
        super(owner3);
        this.owner3 = owner3;
    }
}
