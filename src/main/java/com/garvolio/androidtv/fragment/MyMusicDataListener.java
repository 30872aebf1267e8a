/*
 * Receives data events and forwards each as an empty message with what 0 to a MyMusicHandler on
 * the main looper, which rebuilds the fragment's list on the UI thread.
 */
package com.garvolio.androidtv.fragment;

import android.os.Handler;
import android.os.Looper;

import com.garvolio.async.DataListener;

final class MyMusicDataListener
  implements DataListener
{
  Handler handler;
  final MyMusicFragment owner;

  MyMusicDataListener(MyMusicFragment owner)
  {
    this.owner = owner;
    handler = new MyMusicHandler(this, Looper.getMainLooper());
  }

  @Override
  public final int onEvent(Object obj)
  {
    handler.sendEmptyMessage(0);
    return 0;
  }
}
