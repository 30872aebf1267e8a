/*
 * Lazily created singleton whose static setQuality records a chosen streaming quality in
 * PlaybackSettings and turns it into a bitrate level on the app session. getInstance creates the
 * instance under the class lock, so concurrent first calls get the same object, while setQuality
 * itself needs no instance.
 */
package com.garvolio.dms.logic;

import com.garvolio.app.GarvolioApp;
import com.garvolio.app.PlaybackSettings;

public class BitrateSelector
{
    private static BitrateSelector instance;
    
    private BitrateSelector() {
    }
    
    public static BitrateSelector getInstance() {
        synchronized (BitrateSelector.class) {
            if (BitrateSelector.instance == null) {
                BitrateSelector.instance = new BitrateSelector();
            }
            return BitrateSelector.instance;
        }
    }
    
    public static void setQuality(final int quality) {
        // The quality dialog checks its buttons from this value.
        PlaybackSettings.streamingQuality = quality;
        // Quality 1 maps to level 0, 4 maps to level 2, and 3, 5 or any other value maps to level
        // 1; for example setQuality(4) stores 4 and sets level 2.
        switch (quality) {
            case 1: {
                GarvolioApp.serviceManager.getSession().setAudioStreamingBitrate(0);
                break;
            }
            case 5: {
                GarvolioApp.serviceManager.getSession().setAudioStreamingBitrate(1);
                break;
            }
            case 3: {
                GarvolioApp.serviceManager.getSession().setAudioStreamingBitrate(1);
                break;
            }
            case 4: {
                GarvolioApp.serviceManager.getSession().setAudioStreamingBitrate(2);
                break;
            }
            default: {
                GarvolioApp.serviceManager.getSession().setAudioStreamingBitrate(1);
                break;
            }
        }
    }
}
