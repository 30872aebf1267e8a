package com.garvolio.jni;

/**
 * Java side of a native view over playlists; PlaylistManager only holds references to it.
 */
public class DmPlaylistView extends INativeClass {
}
