/*
 * Defines the contract between a media player and its on-screen control overlay. The player pushes
 * state into the overlay through the setters and the show/hide calls. The overlay reports user
 * input back through two callback interfaces: one for playback and seeking, one for the back, more
 * and rotate actions.
 */
package com.dw.btime.shopping.media;

import android.view.View;

public interface ControllerOverlay {

    public interface Listener {
        public void onPlayPause();
        public void onSeekStart();
        public void onSeekMove(int time);
        public void onSeekEnd(int time);
        public void onShown();
        public void onHidden();
        public void onReplay();
        /**
         * Unlike the other callbacks this is a query: the overlay asks the listener whether a
         * touch point lies in an editable area and uses the boolean answer.
         */
        public boolean isPointerInEdit(int x, int y);
    }

    public interface OnActionListener {
        void onBack();
        void onMore();
        void onRotate();
    }

    public void setListener(Listener listener);
    public void setActionListener(OnActionListener listener);

    public void setCanReplay(boolean canReplay);

    public void setLoadWhilePlaying(boolean loadWhilePlaying);

    public void setFile(long fileSize, long freeSpace);

    public void setTimes(int currentTime, int totalTime);

    /**
     * Each show call switches the overlay to one displayed playback state.
     */
    public void showPlaying();
    public void showPaused();
    public void showEnded();
    public void showLoading();
    public void showErrorMessage(String message);

    public void hide();
    public void show();

    public View getView();

    public void resetTime();

    public void autoRotation(boolean isAuto);
}
