/*
 * Adapts MediaPlayer callbacks for a SysAudioPlayerImpl, updating the owner's play state, volume
 * and listeners before or after delegating to the base SysPlayerListener. Seek completions are
 * rate-limited, and errors are turned into a completion call so the player moves on.
 */
package com.garvolio.dms.player;

import android.media.MediaPlayer;

import com.garvolio.debug.DebugLog;

/** 播放器事件监听 */
final class PlayerEventListener extends IAudioPlayer.SysPlayerListener
{
    final SysAudioPlayerImpl owner;
    
    PlayerEventListener(SysAudioPlayerImpl ownerIn, IAudioPlayer player)
    {
        super(player);
        owner = ownerIn;
    }

    /**
     * Time of the last seek completion that was passed on; it starts at 0, so the first completion
     * is never dropped.
     */
    private long lastSeekTime;

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        DebugLog.trace();

        // The state is set before the base callback runs, so anything it triggers already sees the
        // player as prepared.
        owner.playState = IAudioPlayer.PlayState.EIsPrepared;
        super.onPrepared(mp);

        owner.setVolume(1.0F, 1.0F);
        // Signals play start through the same info path as other player events, after full volume
        // is restored.
        onInfo(mp, IAudioPlayer.EDM_MSG_PLAYACTION_PLAYSTART, 0);
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp)
    {
        DebugLog.trace();

        // Drops a completion that arrives within 100 ms of the last one handled; Math.abs also
        // lets it through when the clock has moved backwards.
        if (Math.abs(System.currentTimeMillis() - lastSeekTime) >= 100)
        {
            lastSeekTime = System.currentTimeMillis();
            super.onSeekComplete(mp);

            // Hands the owner to the static volume handler as message code 1 after each accepted
            // seek.
            IAudioPlayer.AudioVolumeHandler.obtainMessage(1, owner).sendToTarget();
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Only when the base class handles the error is the owner's completion listener called,
        // with 0 and the error code.
        if (super.onError(mp, what, extra))
        {
            if (owner.playerListener != null && owner.playerListener.getmOnCompletionListener() != null)
            {
                owner.playerListener.getmOnCompletionListener().onCompletion(owner, 0, what);
            }
        }
        // Always returns true, so MediaPlayer does not itself call its completion listener after
        // the error.
        return true;
    }
}
