/*
 * Holds an audio body's link, format and duration, filled by MessageContent for audio messages and
 * audio share descriptions.
 */
package com.garvolio.dms.model;

public final class AudioContent extends MessageBody
{
    public String link;
    public String format;
    public int duration;
    final MessageContent parent;
    
    public AudioContent(final MessageContent parent) {
        super(parent);
        this.parent = parent;
    }
}
