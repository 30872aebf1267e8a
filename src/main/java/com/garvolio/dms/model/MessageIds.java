/*
 * Holds a URL, track name and artist name, each starting as an empty string.
 */
package com.garvolio.dms.model;

public final class MessageIds
{
    public String url;
    public String trackName;
    public String artistName;
    
    {
        this.url = "";
        this.trackName = "";
        this.artistName = "";
    }
}
