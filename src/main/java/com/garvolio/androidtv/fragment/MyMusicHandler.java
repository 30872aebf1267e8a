package com.garvolio.androidtv.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvolio.app.GarvolioApp;
import com.garvolio.dms.logic.LoginManager;

final class MyMusicHandler extends Handler
{
  final MyMusicDataListener listener;

  MyMusicHandler(MyMusicDataListener listener, Looper looper)
  {
	super(looper);
	this.listener = listener;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // The list is always cleared, so after logout, or while a login has no user yet, it stays
    // empty until the next event.
    listener.owner.items.clear();
    if ((GarvolioApp.storage.getLoginManager() != null) && (LoginManager.isLoggedIn())
        && (LoginManager.currentUser() != null))
    {
      listener.owner.addUserItem();
      listener.owner.addPlaylistItems();
      // This assumes loadData has already set adapter; otherwise it throws.
      listener.owner.adapter.notifyDataSetChanged();
      return;
    }
    listener.owner.adapter.notifyDataSetChanged();
  }
}
