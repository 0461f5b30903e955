/*
 * Plays one audio file at a time through a single static MediaPlayer shared by every caller, so a
 * new playSound replaces whatever was playing. playSound reuses or creates the player and resets
 * it. It then sets music-stream attributes, the caller's listeners and the file path, and prepares
 * asynchronously. pause and resume track isPause, and release drops the player so the next
 * playSound builds a fresh one.
 */
package com.pelnonor.pandalibrary.record;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;

/**
 * 媒体播放管理者
 * 录音播放：始终保持MediaPlayer只播放一个文件
 */
public class MediaManager {

    private static final String LOG_TAG = "MediaManager";

    /**
     * Null until the first playSound and again after release.
     */
    private static MediaPlayer player;

    /**
     * True only after pause() stopped a playing player; resume acts only then.
     */
    private static boolean isPause;

    static android.media.AudioManager audioManager;

    /**
     * 播放音频
     *
     * @param context 用于获取系统音频服务
     */
    public static void playSound(String filePath, MediaPlayer.OnPreparedListener onPreparedListener,
                                 MediaPlayer.OnCompletionListener onCompletionListener, Context context) {
        Logger.t(LOG_TAG).d("playSound->begin:" + filePath);
        audioManager = (android.media.AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // An empty path returns before touching the player, leaving any current playback running.
        if (TextUtils.isEmpty(filePath)) return;

        isPause = false;

        if (player == null) {
            player = new MediaPlayer();
            // The error listener is attached once, when the player is created, and resets it to
            // idle. Returning false lets MediaPlayer also call the completion listener.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.t(LOG_TAG).d("playSound->onError");
                    player.reset();
                    return false;
                }
            });

        } else {
            // Reset stops current playback and returns the player to idle, so a new data source
            // can be set.
            player.reset();
        }

        try {
            Logger.t(LOG_TAG).d("playSound->setParam");
            // Audio attributes must be set before setDataSource and prepare.
            setAudioStreamType(player);
            Logger.t(LOG_TAG).d("playSound->setOnPreparedListener");
            player.setOnPreparedListener(onPreparedListener);
            player.setOnCompletionListener(onCompletionListener);
            player.setDataSource(filePath);
            // Returns at once; playback begins only if the caller's prepared listener starts the
            // player, since nothing here calls start.
            player.prepareAsync();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            Logger.t(LOG_TAG).e("error IllegalArgumentException");
            Logger.t(LOG_TAG).e(ex.toString());
        } catch (SecurityException ex) {
            ex.printStackTrace();
            Logger.t(LOG_TAG).e("error SecurityException");
            Logger.t(LOG_TAG).e(ex.toString());
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            Logger.t(LOG_TAG).e("error IllegalStateException");
            Logger.t(LOG_TAG).e(ex.toString());
        } catch (IOException ex) {
            ex.printStackTrace();
            Logger.t(LOG_TAG).e("error IOException");
            Logger.t(LOG_TAG).e(ex.toString());
            // An IOException, such as an unreadable file, still reports completion so the caller's
            // end-of-playback handling runs; the other exceptions are only logged.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
        }
    }

    /**
     * 设置音乐流类型：API 21及以上使用AudioAttributes，否则使用setAudioStreamType
     */
    private static void setAudioStreamType(MediaPlayer player) {
        // API 21 and above use AudioAttributes with the music legacy stream type; older versions
        // use setAudioStreamType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.t(LOG_TAG).d("playSound->setAudioStreamType SDK21");
            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
            audioAttributesBuilder.setLegacyStreamType(android.media.AudioManager.STREAM_MUSIC);
            player.setAudioAttributes(audioAttributesBuilder.build());
        }else {
            Logger.t(LOG_TAG).d("playSound->setAudioStreamType SDK20");
            player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 返回MediaPlayer的播放状态
     */
    public static boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * 暂停播放,自定义变量isPause
     */
    public static void pause() {
        // Pausing while still preparing or after completion does nothing and leaves isPause false,
        // so resume will not start it.
        if (player != null && player.isPlaying()) {
            player.pause();
            isPause = true;
        }
    }

    /**
     * 返回播放,自定义变量isPause
     */
    public static void resume() {
        if (player != null && isPause) {
            player.start();
            isPause = false;
        }
    }

    /**
     * 释放播放
     */
    public static void release() {
        if (player != null) {
            // Frees the native player; nulling it makes isPlaying return false and the next
            // playSound create a new player with a new error listener.
            player.release();
            player = null;
            isPause = false;
        }
    }
}
