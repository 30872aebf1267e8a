package com.garvolio.androidtv.view;

/**
 * Told the music stream volume the media bar has just set, with the stream's maximum.
 */
public interface PositionListener {

    void onVolumeChanged(int volume, int maxVolume);

}
