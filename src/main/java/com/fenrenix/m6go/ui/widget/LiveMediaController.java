/*
 * Shows playback controls (a play/pause icon, a seek bar, and played and total time) for the
 * player given to setMediaPlayer, and hides itself after a timeout. A Handler runs two messages:
 * message 1 hides the view, and message 2 refreshes progress and reschedules itself about once a
 * second while the view is shown and no drag is in progress. show() makes the view visible, starts
 * the refresh and restarts the hide timer, while hide() stops the refresh and notifies the hidden
 * listener. setMediaPlayer must come before show, key events or clicks, because those paths call
 * the player without a null check. Dragging the seek bar pauses the refresh and seeks either after
 * a 200 ms pause in movement or once on release.
 */
package com.fenrenix.m6go.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

/**
 * A view containing controls for a MediaPlayer: a play/pause button and a progress slider.
 * It takes care of synchronizing the controls with the state of the MediaPlayer.
 */
public class LiveMediaController extends LinearLayout implements IMediaController {

    private ProgressBar progressBar;
    private TextView playedView;
    private TextView durationView;
    private View rootView;
    private MediaPlayerControl mediaPlayer;
    private boolean showing;
    private ImageView playButton;
    /**
     * True while the user drags the seek bar; it stops updateProgress from reading the player and
     * ends the refresh loop.
     */
    private boolean seeking;
    /**
     * Last duration read by updateProgress, in milliseconds; the seek listener uses it to turn a 0
     * to 1000 bar value back into a position.
     */
    private long duration;
    private boolean instantSeeking = true;
    /**
     * Most recent delayed seek; each drag step cancels it and posts a new one, so only a position
     * held for 200 ms is sent to the player.
     */
    private Runnable pendingSeek;
    /**
     * While true, setEnabled leaves the seek bar's enabled state alone.
     */
    private boolean progressLocked = false;
    /**
     * Hide delay in milliseconds used by show() and the touch, key and click handlers.
     */
    private static int defaultTimeout = 3000;

    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;
    private Context context;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hide();
                    break;
                case 2:
                    long progress = updateProgress();
                    // The loop stops once the view is hidden or a drag starts; show() and
                    // onStopTrackingTouch start it again.
                    if (!seeking && showing) {
                        msg = obtainMessage(2);
                        // Aligns the next refresh with the next whole second of playback: at
                        // position 12,300 ms the delay is 1000 - 300 = 700 ms.
                        sendMessageDelayed(msg, 1000 - (progress % 1000));
                        updatePlayIcon();
                    }
                    break;
            }
        }
    };

    public LiveMediaController(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public LiveMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.activity_live_controller, this);
        playedView = (TextView) rootView.findViewById(R.id.has_played);
        durationView = (TextView) rootView.findViewById(R.id.duration);
        SeekBar seekbar = (SeekBar) rootView.findViewById(R.id.seekbar);
        playButton = (ImageView) rootView.findViewById(R.id.play_btn);
        playButton.requestFocus();
        playButton.setOnClickListener(playClickListener);
        progressBar = seekbar;

        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                ((SeekBar) progressBar).setOnSeekBarChangeListener(seekBarListener);
            }
            // The bar works in thousandths of the duration, and both updateProgress and the seek
            // listener convert to and from this scale.
            progressBar.setMax(1000);
        }
    }

    public void setInstantSeeking(boolean seeking) {
        instantSeeking = seeking;
    }

    /**
     * Can only disable the play button; setEnabled(true) re-enables it first and then calls this,
     * so a player that cannot pause keeps the button disabled.
     */
    private void updatePauseButton() {
        try {
            if (playButton != null && !mediaPlayer.canPause()) {
                playButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // An interface without canPause: leave the button enabled.
        }
    }

    /**
     * Register a callback to be invoked when the media controller
     * is shown.
     *
     * @param l The callback that will be run
     */
    public void setOnShownListener(OnShownListener l) {
        shownListener = l;
    }

    /**
     * Register a callback to be invoked when the media controller
     * is hidden.
     *
     * @param l The callback that will be run
     */
    public void setOnHiddenListener(OnHiddenListener l) {
        hiddenListener = l;
    }

    private long updateProgress() {
        long position = 0;
        // Returns 0 and changes nothing when there is no player or a drag is in progress, so the
        // refresh does not move the thumb under the user's finger.
        if (mediaPlayer != null && !seeking) {
            position = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            if (progressBar != null) {
                // With a duration of 0 or less, the primary progress keeps its old value, but the
                // buffer bar and both time labels are still updated.
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    // Example: position 90,000 ms of 3,600,000 ms gives 1000 * 90,000 / 3,600,000
                    // = 25.
                    progressBar.setProgress((int) pos);
                }
                int percent = mediaPlayer.getBufferPercentage();
                // The buffer percentage (0 to 100) is multiplied by 10 to fit the 0 to 1000 scale,
                // so 45% becomes 450.
                progressBar.setSecondaryProgress(percent * 10);
            }

            this.duration = duration;

            if (durationView != null) {
                durationView.setText(formatTime(this.duration));
            }

            if (playedView != null) {
                playedView.setText(formatTime(position));
            }
        }
        return position;
    }

    /**
     * Hours are not wrapped, and the hour field appears only when non-zero: 3,725,000 ms gives
     * 3725 s, which is 1 h, 62 % 60 = 2 min and 5 s, shown as "01:02:05", while 65,000 ms gives
     * "01:05".
     */
    private static String formatTime(long milli) {
        int seconds = (int) (milli / 1000);
        int minutes = seconds / 60;
        int hours = seconds / 3600;
        seconds = seconds % 60;
        minutes %= 60;
        return hours > 0 ?
                String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the controller restarts the hide timer and consumes the event.
        show(defaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Restarts the hide timer but returns false, so the trackball event is not consumed.
        show(defaultTimeout);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        int keyCode = event.getKeyCode();
        // Toggling happens only on the first press, so a held key does not flip play state on
        // every repeat; repeats of these keys fall through to the generic branch instead.
        if (event.getRepeatCount() == 0
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            show(defaultTimeout);
            if (playButton != null) {
                playButton.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            // Stop only pauses (there is no stop call), and this branch neither shows the
            // controller nor restarts its timer.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayIcon();
            }
        } else if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) {
            show(defaultTimeout);
            handled = super.dispatchKeyEvent(event);
        } else {
            // Back and Menu hide the controller, and handled stays true, so the event is consumed
            // here and not passed to the children.
            hide();
        }
        return handled;
    }

    /**
     * The uvv_stop_btn image is shown while playing, and pressing it pauses; the play image is
     * shown otherwise.
     */
    private void updatePlayIcon() {
        if (playButton != null) {
            if (mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.uvv_stop_btn);
            } else {
                playButton.setImageResource(R.drawable.uvv_play_btn);
            }
        }
    }

    private void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayIcon();
    }

    @Override
    public void setAnchorView(View view) {//do nothing
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updatePlayIcon();
    }

    @Override
    public void show() {
        show(defaultTimeout);
    }

    @Override
    public void show(int timeout) {
        // The focus, pause-button check, visibility change and shown callback run only on the
        // transition from hidden; later calls only refresh the icon and progress and restart the
        // timer.
        if (!showing) {
            if (playButton != null) {
                playButton.requestFocus();
            }
            updatePauseButton();
            setVisibility(View.VISIBLE);
            showing = true;
            if (shownListener != null)
                shownListener.onShown();
        }
        updatePlayIcon();
        handler.sendEmptyMessage(2);

        // A timeout of 0 leaves the controller up until hide() is called, with no hide message
        // scheduled.
        if (timeout != 0) {
            // Removing any pending hide first means only the latest timeout counts.
            handler.removeMessages(1);
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void hide() {
        if (showing) {
            try {
                // Stopping the refresh before hiding ensures the loop does not keep rescheduling
                // for an invisible view.
                handler.removeMessages(2);
                setVisibility(View.GONE);
            } catch (IllegalArgumentException ex) {
                Log.d("MediaController", "MediaController already removed");
            }
            showing = false;
            if (hiddenListener != null)
                hiddenListener.onHidden();
        }
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
        // The play button is set first, and updatePauseButton may then disable it again for a
        // player that cannot pause.
        if (progressBar != null && !progressLocked) {
            progressBar.setEnabled(enabled);
        }
        updatePauseButton();
        super.setEnabled(enabled);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            seeking = true;
            // A one-hour timeout keeps the controller visible during a long drag, and removing
            // message 2 stops the refresh from overwriting the thumb.
            show(3600000);
            handler.removeMessages(2);
        }

        // While tracking finger movement
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // setProgress calls from updateProgress also arrive here, and they are ignored so that
            // they do not trigger seeks.
            if (!fromuser) {
                return;
            }

            // Example: duration 200,000 ms and progress 250 give 200,000 * 250 / 1000 = 50,000 ms,
            // shown as "00:50".
            long newposition = (duration * progress) / 1000;
            final int position = (int) newposition;
            String time = formatTime(newposition);

            if (instantSeeking) {
                handler.removeCallbacks(pendingSeek);
                pendingSeek = new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.seekTo(position);
                    }
                };
                handler.postDelayed(pendingSeek, 200);
            }
            if (playedView != null) {
                playedView.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Without instant seeking the player seeks only once, to the bar value at release;
            // with it, the last delayed seek is left to run.
            if (!instantSeeking) {
                mediaPlayer.seekTo((int) (duration * bar.getProgress() / 1000));
            }

            show(defaultTimeout);
            // Any refresh queued by show() is dropped and a single one is scheduled a second
            // later, after seeking is cleared, so updateProgress reads the player again.
            handler.removeMessages(2);
            seeking = false;
            handler.sendEmptyMessageDelayed(2, 1000);

        }
    };

    private View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The toggle-and-show logic is wrapped in enter/exit calls to NBSEventTraceEngine for
            // click tracing.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            togglePlayPause();
            show(defaultTimeout);
            NBSEventTraceEngine.onClickEventExit();
        }
    };
}
