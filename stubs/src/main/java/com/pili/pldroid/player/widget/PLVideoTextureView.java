// Stand-in for the PLDroidPlayer SDK: a video view that decodes nothing. It keeps the path and the
// position; start() reports prepared and then completion (a stream of no known length) through the
// listeners on the main thread, showing the buffering indicator until prepared.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private final PLMediaPlayer player = new PLMediaPlayer(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    private IMediaController controller;
    private View bufferingIndicator;
    private AVOptions options;
    private int aspectRatio;
    private PLMediaPlayer.OnPreparedListener preparedListener;
    private PLMediaPlayer.OnInfoListener infoListener;
    private PLMediaPlayer.OnCompletionListener completionListener;
    private PLMediaPlayer.OnErrorListener errorListener;
    private String path;
    private boolean prepared, playing;
    private long position;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
        controller.setEnabled(prepared);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    /**
     * Only stores the ratio, and nothing here reads it back, whereas the SDK's view scales the
     * picture to the chosen ratio.
     */
    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    /**
     * Keeps the options without reading them, while the SDK's player applies them when it opens
     * the stream.
     */
    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setVideoPath(String path) {
        this.path = path;
        prepared = false;
        playing = false;
        position = 0;
    }

    @Override
    public void start() {
        if (path == null || playing) return;
        playing = true;
        if (!prepared && bufferingIndicator != null) bufferingIndicator.setVisibility(View.VISIBLE);
        final String started = path;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!playing || !started.equals(path)) return;
                if (!prepared) {
                    prepared = true;
                    if (bufferingIndicator != null) bufferingIndicator.setVisibility(View.GONE);
                    if (controller != null) controller.setEnabled(true);
                    if (preparedListener != null) preparedListener.onPrepared(player);
                }
                if (!playing) return;
                playing = false;
                if (completionListener != null) completionListener.onCompletion(player);
            }
        });
    }

    @Override
    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        path = null;
        prepared = false;
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    /**
     * Only records the position, which getCurrentPosition returns unchanged; nothing plays on from
     * it as the SDK's seek would.
     */
    @Override
    public void seekTo(long position) {
        this.position = position;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }
}
