/*
 * Wraps one MediaPlayer that always plays on the music stream and loops. Every method checks for
 * null, so after release all methods do nothing and the getters return false or 0. play and pause
 * check isPlaying first, so repeated calls have no effect. Callers read the prepared state through
 * getMediaPlayer.
 */
package com.pelnonor.pandalibrary2.ui.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public class VideoPlayer {

    private MediaPlayer mediaPlayer;

    public VideoPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean	isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void load(Context context, String url) {
        if (mediaPlayer == null) return;
        try {
            // reset returns the player to its idle state, so the stream type and looping are set
            // again before the new source.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(context, Uri.parse(url));
            // This returns before preparation ends; readiness comes through the OnPreparedListener
            // the caller sets. Only IOException is caught, and it leaves the player unprepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int postion) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(postion);
        }
    }

    public void setDisplay(SurfaceHolder display) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(display);
        }
    }

    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void play() {

        try {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    public void pause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Stops only if playing, then resets and releases. Nulling the field turns every later call
     * into a no-op.
     */
    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }

        mediaPlayer = null;
    }
}
