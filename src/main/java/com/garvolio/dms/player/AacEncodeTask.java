/*
 * Encodes live audio to AAC on the recorder's thread. Each pass reads PCM from the recorder's
 * source into a short buffer, optionally tracks peak amplitude, encodes into a byte buffer of the
 * same BUFSIZE, and appends the result to the recorder's output stream. The loop stops on the exit
 * flag, on a negative read or encode result, or on a write failure.
 */
package com.garvolio.dms.player;

import java.io.IOException;

final class AacEncodeTask implements Runnable {
    short pcmBuffer[];
    byte encodedBuffer[];
    final MusicRecorder recorder;

    AacEncodeTask(MusicRecorder recorder) {
        this.recorder = recorder;
        this.pcmBuffer = null;
        this.encodedBuffer = null;
    }

    public final void run() {
        this.pcmBuffer = new short[this.recorder.BUFSIZE];
        this.encodedBuffer = new byte[this.recorder.BUFSIZE];
        while (true) {
            if (this.recorder.mFlagExit == 1)
                return;
            int readCount = this.recorder.mRecorder.read(this.pcmBuffer, 0, this.recorder.BUFSIZE);
            if (readCount > 0) {
                if (this.recorder.mTrackMaxAmplitude)
                    this.recorder.trackMaxAmplitude(this.pcmBuffer, readCount >> 1);
                int encodedLength = AACEncoder.encodeShort(this.recorder.mCodec, this.pcmBuffer, readCount, this.encodedBuffer, this.recorder.BUFSIZE);
                // A zero-length result writes nothing, and the loop carries on with the next read.
                if (encodedLength > 0)
                    try {
                        this.recorder.mFileOut.write(this.encodedBuffer, 0, encodedLength);
                    } catch (IOException e) {
                        return;
                    }
                if (encodedLength < 0)
                    return;
            }
            if (readCount < 0)
                return;
        }
    }
}
