// Stand-in for the PLDroidPlayer SDK: the player handed to the listeners; it reads the state of the
// video view that plays (the stand-in decodes nothing).
package com.pili.pldroid.player;

public class PLMediaPlayer {
    private final IMediaController.MediaPlayerControl control;

    public PLMediaPlayer(IMediaController.MediaPlayerControl control) {
        this.control = control;
    }

    public long getCurrentPosition() {
        return control.getCurrentPosition();
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer player);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer player, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }
}
