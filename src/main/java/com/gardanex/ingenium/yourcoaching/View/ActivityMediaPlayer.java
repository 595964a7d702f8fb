/*
 * Plays one media file whose location arrives as an intent extra, with play and pause buttons, a
 * seek bar and two time labels. onCreate prepares a MediaPlayer synchronously and wires the
 * listeners. The play click starts playback, sets the seek bar range the first time and posts
 * UpdateSongTime, which re-posts itself every 100 ms to copy the player position into the seek bar
 * and label. startTime and finalTime are shared by the click handlers, the seek listener and the
 * runnable. stopPlaying releases the player and clears the handler queue.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ActivityMediaPlayer extends BaseActivity {

    private Context mContext;
    /**
     * Extra key written by getStartIntent; onCreate reads the same text as a literal, so both must
     * change together.
     */
    private static final String KEY_VIDEO_URI = "video_uri";
    private String videoUri;

    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvTime)
    AppCompatTextView tvTime;
    @BindView(R.id.tvTimeLeft)
    AppCompatTextView tvTimeLeft;
    @BindView(R.id.ivPlay)
    AppCompatImageView ivPlay;
    @BindView(R.id.ivPause)
    AppCompatImageView ivPause;

    private MediaPlayer mediaPlayer;
    //Handling the time shown in the TextViews
    private double startTime = 0;
    /**
     * Duration in milliseconds, read after prepare and again on each play click; the runnable
     * compares it with startTime to detect the end.
     */
    private double finalTime = 0;
    private Handler myHandler = new Handler();
    /**
     * Set to 1 after the first play click so the seek bar maximum is taken from the duration only
     * once.
     */
    public int oneTimeOnly = 0;

    /**
     * The string is handed unchanged to MediaPlayer.setDataSource in onCreate.
     */
    public static Intent getStartIntent(Context context, String videoUri) {
        Intent intent = new Intent(context, ActivityMediaPlayer.class);
        intent.putExtra(KEY_VIDEO_URI, videoUri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        ButterKnife.bind(this);

        mContext = this;

        // block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Without the extra, videoUri stays null and is still passed to setDataSource.
        if (getIntent().hasExtra("video_uri")) {
            videoUri = getIntent().getStringExtra("video_uri");
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {

            mediaPlayer.setDataSource(videoUri);
            // prepare blocks until the source is ready, so getDuration below is valid; an
            // IOException closes the screen with a toast and returns before any listener is wired.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "This file can not be played", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // making pause button as hidden
        ivPause.setVisibility(View.GONE);

        // The range stays zero until the first play click sets the real maximum.
        seekBar.setMax(0);

        // "finalTime" now changed as total time of audio or video
        finalTime = mediaPlayer.getDuration();


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is in milliseconds; only seek on user drags, not on timer updates
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
                seekBar.setProgress(progress);
                // The last sampled position equal to the duration means playback reached the end,
                // so the controls revert to play.
                if (startTime == finalTime) {
                    //play button is visible and pause button is hidden
                    ivPause.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                }
            }
        });


        ivPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "Playing sound", Toast.LENGTH_SHORT).show();
                // After a pause, start resumes from the paused position.
                mediaPlayer.start();

                // "startTime" now changed as current time of audio or video
                startTime = mediaPlayer.getCurrentPosition();

                // "finalTime" now changed as total time of audio or video
                finalTime = mediaPlayer.getDuration();

                Log.e("startTime-->", "" + startTime);
                Log.e("finalTime-->", "" + finalTime);
                // Example: a 185000 ms file sets the maximum to 185000, so progress maps
                // one-to-one onto milliseconds as seekTo expects, and tvTime shows 3 min (185000
                // ms) and 185 - 180 = 5 sec.
                if (oneTimeOnly == 0) {
                    seekBar.setMax((int) finalTime);
                    oneTimeOnly = 1;
                }

                //complete time duration of audio or video
                tvTime.setText(String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

                // current time of audio or video
                tvTimeLeft.setText(String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                        TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

                // progress of seekBar
                seekBar.setProgress((int) startTime);

                // start the periodic progress updates
                myHandler.postDelayed(UpdateSongTime, 100);

                // making pause button visible and play button as hidden
                ivPause.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
            }
        });

        ivPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Toast.makeText(getApplicationContext(), "Pausing sound", Toast.LENGTH_SHORT).show();
                // UpdateSongTime stays posted, so the label and seek bar keep refreshing with the
                // frozen position.
                mediaPlayer.pause();

                // making pause button as hidden and play button as visible
                ivPause.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Runs on the main thread through myHandler; each run samples the position, updates the label
     * and seek bar, and at the end restores the play button and clears the queue before posting
     * itself again.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            startTime = mediaPlayer.getCurrentPosition();
            Log.e("startTime---->", "" + startTime);
            tvTimeLeft.setText(String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
            seekBar.setProgress((int) startTime);

            // Both sides are cast to int so the comparison is on whole milliseconds.
            if ((int)startTime == (int)finalTime) {

                ivPause.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
                myHandler.removeCallbacksAndMessages(null);

            }
            myHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is already finishing, so onDestroy calls stopPlaying a second time.
        stopPlaying();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the player is kept for the return to this screen, paused as the pause button leaves it
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // The isPlaying check skips a paused player.
            mediaPlayer.pause();
            ivPause.setVisibility(View.GONE);
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlaying();
    }

    private void stopPlaying() {
        // Remove the media player
        if (mediaPlayer != null) {
            // Nulling the field after release makes the second stopPlaying call a no-op and lets
            // onPause skip the released player.
            mediaPlayer.release();
            mediaPlayer = null;

            // Stop the handler
            myHandler.removeCallbacksAndMessages(null);
        }
    }
}
