package com.garvolio.dms.model;

public final class AudioContent extends MessageBody
{
    public String link;
    public String format;
    public int duration;
    final MessageContent owner5;
    
    public AudioContent(final MessageContent owner5) {
        super(owner5);
        this.owner5 = owner5;
    }
}
