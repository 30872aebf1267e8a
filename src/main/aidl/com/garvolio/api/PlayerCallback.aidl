package com.garvolio.api;

interface PlayerCallback {
    void onEvent(int what, String msg);
}
