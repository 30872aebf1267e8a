/*
 * Groups an artist and an album with a raw List of items, all public and unset until assigned.
 */
package com.garvolio.dms.model;

import com.garvolio.jni.DmAlbum;
import com.garvolio.jni.DmArtist;

import java.util.List;

public final class MediaSet
{
    public DmArtist artist;
    public DmAlbum album;
    public List items;
}
