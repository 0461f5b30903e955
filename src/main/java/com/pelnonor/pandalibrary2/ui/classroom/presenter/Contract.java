/*
 * Declares the two interfaces of the classroom screen. ClassroomPresenter implements Presenter and
 * leaves its methods to subclasses, and it drives the screen only through View2.
 */
package com.pelnonor.pandalibrary2.ui.classroom.presenter;

import android.content.Context;

import com.pelnonor.pandalibrary.classroom.model.MusicListModel;
import com.pelnonor.core.mvp.BaseView;

import java.util.List;

public class Contract {
    public interface Presenter<V extends View2> {
        void onChannelUpdated(
                int channelId,
                String userId,
                int volume,
                int vad,
                boolean muted);

        void onMessageReceived(
                String messageBO,
                int errorCode);

        void showStatus(int status);

        void reconnectClass(int classType);

    }

    /**
     * ClassroomPresenter calls these from its UI events. getContext supplies the context for the
     * quit dialog and for string lookups.
     */
    public interface View2 extends BaseView {

        void showReconnecting();

        void showNotice(String msg, boolean quit);

        void showSessionReady();

        void showMessage(String msg);

        void showMessageRes(int resId);

        void showRetry();

        void showBusy();

        void showVideo();

        void showAudio();

        void showEnded();

        void hideDialog();

        void showStatus(int statusCode);

        Context getContext();

        void showTunes(List<MusicListModel.TunesModel> tuneModels, boolean handled);

        void resetView();

        void clearView();
    }
}
