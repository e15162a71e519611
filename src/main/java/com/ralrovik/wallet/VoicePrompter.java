package com.ralrovik.wallet;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.megvii.livenessdetection.Detector;

import java.io.IOException;
import java.util.Locale;

/**
 * Plays the spoken prompts of the liveness check, one at a time.
 */
public class VoicePrompter {
    /**
     * The player; null once closed.
     */
    public MediaPlayer mediaPlayer;
    private final Context context;
    /**
     * A sound waiting for the one playing to end; 0 when none waits.
     */
    private int queuedSound;

    public VoicePrompter(Context context) {
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                int next = queuedSound;
                queuedSound = 0;
                if (next != 0) {
                    play(next);
                }
            }
        });
    }

    /**
     * Plays a raw sound from its start, cutting off the one playing. 0 plays nothing.
     */
    public void play(int rawId) {
        if (mediaPlayer == null || rawId == 0) {
            return;
        }
        AssetFileDescriptor fd = context.getResources().openRawResourceFd(rawId);
        if (fd == null) {
            return;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException e) {
            LogUtil.logError("play liveness prompt failed");
        }
    }

    /**
     * Stops the sound playing and drops the one waiting.
     */
    public void reset() {
        queuedSound = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * Releases the player; a new prompter is needed to play again.
     */
    public void close() {
        queuedSound = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The raw sound named "liveness_" plus the action's name in lower case, or 0 when the app has
     * no recording for that action.
     */
    public int getStepSound(Detector.DetectionType type) {
        return context.getResources().getIdentifier("liveness_" + type.name().toLowerCase(Locale.US), "raw",
                context.getPackageName());
    }

    /**
     * Plays the action's sound after the sound playing now, or at once when none plays.
     */
    public void playStepSound(Detector.DetectionType type) {
        int sound = getStepSound(type);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            queuedSound = sound;
        } else {
            play(sound);
        }
    }
}
