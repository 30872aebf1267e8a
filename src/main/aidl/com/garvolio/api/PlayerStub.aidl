package com.garvolio.api;

import com.garvolio.api.APITrack;
import com.garvolio.api.PlayerCallback;

interface PlayerStub {
    void registerCallback(PlayerCallback c);
    void unregisterCallback(PlayerCallback c);
    APITrack getCurrentTrack();
    void setTrack(in APITrack track);
    void resume();
    void togglePlay();
    void stop();
    void next();
    void previous();
    void setPlayMode(int playerMode);
    int getPlayMode();
    boolean isPlaying();
    boolean addToPlaylist(in APITrack track);
    boolean playTrack(in APITrack track);
    void openView(String path);
    void showToast(String text);
    String getAtom();
    byte[] fetchBytes(String url);
    byte[] post(String url, in byte[] data);
    void log(String key, String value);
    void loadPlaylist(String uid, String icons);
    String getImageUrl(String url, int width, int height);
    void playLocalList();
    String getLocalPath();
    byte[] getArtwork();
    void setTrackList(boolean shuffle, in List list, int index);
    void playAt(int position);
    int getCurrentPosition();
}
