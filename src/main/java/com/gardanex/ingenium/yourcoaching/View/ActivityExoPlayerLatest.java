/*
 * Plays a video URL in ExoPlayer with custom controls for 10-second seeking, playback speed,
 * orientation toggling and quality choice. Callers build the launching Intent through one of the
 * getStartIntent overloads, and onCreate reads those extras into fields. When a URI is present,
 * onCreate also creates the player. It then wires the control buttons. Lifecycle callbacks share
 * playBackPosition, currentWindow and playWhenReady: stopPlayer records them in onStop, and
 * onStart and onResume re-prepare or re-seek the player to them. A quality change swaps videoUri
 * for another entry of fileLinkArray and reloads through the same stop-then-setSource path, so
 * playback continues where it stopped.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.TrackSelectionDialog;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class ActivityExoPlayerLatest extends BaseActivity {
    /**
     * Labels for the speed dialog; the click handler maps the chosen index to a rate by position,
     * so this order must match the rates set there.
     */
    String[] speed = {"0.25x", "0.5x", "1x", "1.5x", "2x"};
    private static final String KEY_VIDEO_URI = "video_uri";
    private static final String KEY_FROM = "from";
    private static final String KEY_PLAYBACK_POSITION = "playback_position";
    private static final String KEY_PLAY_WHEN_READY = "play_when_ready";
    private static final String KEY_CURRENT_WINDOW = "current_window";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_FILE_LINK_ARRAY = "file_link_array";

    PlayerView playerView;
    ExoPlayer exoPlayer;
    private final Context mContext=this;
    private String videoUri;
    private String from="";
    /**
     * Saved playback state, filled from intent extras, updated by stopPlayer and the seek buttons,
     * and reapplied whenever the player is prepared or resumed.
     */
    long playBackPosition = 0;
    boolean playWhenReady = true;
    int currentWindow = 0;
    int orientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean isShowingTrackSelectionDialog;
    private DefaultTrackSelector trackSelector;
    /**
     * Alternative URLs for the quality dialog, indexed in step with the High/Medium/Low labels;
     * when null, the quality button opens the track selection dialog instead.
     */
    private ArrayList<String> fileLinkArray;
    /**
     * Index in fileLinkArray of the quality currently ticked, starting at 0, the entry labelled
     * High.
     */
    private int previousVideoQualitySelector=0;
    /**
     * Row view currently ticked in the quality dialog, kept so the next click can untick it.
     */
    private View selected_video_quality;


    /**
     * Minimal launch intent; the missing extras fall back in onCreate to position 0, play when
     * ready, window 0 and portrait.
     */
    public static Intent getStartIntent(Context context, String video_uri) {
        Intent i = new Intent(context, ActivityExoPlayerLatest.class);
        i.putExtra(KEY_VIDEO_URI, video_uri);
        return i;
    }

    public static Intent getStartIntent(Context context, String video_uri,ArrayList<String> file_link_array) {
        Intent i = new Intent(context, ActivityExoPlayerLatest.class);
        i.putExtra(KEY_VIDEO_URI, video_uri);
        i.putExtra(KEY_FILE_LINK_ARRAY, file_link_array);
        return i;
    }

    public static Intent getStartIntent(Context context, String video_uri,String from) {
        Intent i = new Intent(context, ActivityExoPlayerLatest.class);
        i.putExtra(KEY_VIDEO_URI, video_uri);
        i.putExtra(KEY_FROM, from);
        return i;
    }


    public static Intent getStartIntent(Context context, String video_uri,String from,ArrayList<String> file_link_array) {
        Intent i = new Intent(context, ActivityExoPlayerLatest.class);
        i.putExtra(KEY_VIDEO_URI, video_uri);
        i.putExtra(KEY_FROM, from);
        i.putExtra(KEY_FILE_LINK_ARRAY, file_link_array);
        return i;
    }

    /**
     * Carries full playback state so a new instance resumes mid-video, e.g. position 90000 ms in
     * window 0 restarts at 1:30; a landscape orientation makes initPlayer force landscape and hide
     * the system bars.
     */
    public static Intent getStartIntent(Context context, String video_uri, long playbackPosition, boolean playWhenReady, int currentWindow, int orientation) {
        Intent i = new Intent(context, ActivityExoPlayerLatest.class);
        i.putExtra(KEY_VIDEO_URI, video_uri);
        i.putExtra(KEY_PLAYBACK_POSITION, playbackPosition);
        i.putExtra(KEY_PLAY_WHEN_READY, playWhenReady);
        i.putExtra(KEY_CURRENT_WINDOW, currentWindow);
        i.putExtra(KEY_ORIENTATION, orientation);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player_latest);
        playerView = findViewById(R.id.exoPlayerView);

        // Without the URI extra initPlayer is not called here, and onStart builds the player when
        // exoPlayer is still null.
        if (getIntent().hasExtra(KEY_VIDEO_URI)) {
            videoUri = getIntent().getStringExtra(KEY_VIDEO_URI);
            from = getIntent().getStringExtra(KEY_FROM);
            playBackPosition = getIntent().getLongExtra(KEY_PLAYBACK_POSITION, 0);
            playWhenReady = getIntent().getBooleanExtra(KEY_PLAY_WHEN_READY, true);
            currentWindow = getIntent().getIntExtra(KEY_CURRENT_WINDOW, 0);
            orientation = getIntent().getIntExtra(KEY_ORIENTATION, Configuration.ORIENTATION_PORTRAIT);
            // getStringArrayListExtra gives null when the extra is absent, which decides which
            // quality dialog the quality button opens.
            fileLinkArray=getIntent().getStringArrayListExtra(KEY_FILE_LINK_ARRAY);
            if (from!=null && from.equalsIgnoreCase("")){
            }
            initPlayer();
        }
        ImageView fwdButton = playerView.findViewById(R.id.fwd);
        ImageView rewButton = playerView.findViewById(R.id.rew);
        ImageView qualityBtn = (ImageView) playerView.findViewById(R.id.exo_track_selection_view);
        ImageView speedBtn = playerView.findViewById(R.id.exo_playback_speed);
        TextView speedTxt = playerView.findViewById(R.id.speed);
        speedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Set Speed");
                // Dialog index i selects speed[i]; 1x (i == 2) hides the speed label because it is
                // the normal rate.
                builder.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.25X");
                            PlaybackParameters param = new PlaybackParameters(0.25f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 1) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.5X");
                            PlaybackParameters param = new PlaybackParameters(0.5f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 2) {
                            speedTxt.setVisibility(View.GONE);
                            PlaybackParameters param = new PlaybackParameters(1f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 3) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("1.5X");
                            PlaybackParameters param = new PlaybackParameters(1.5f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 4) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("2X");
                            PlaybackParameters param = new PlaybackParameters(2f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                    }
                });
                builder.show();
            }
        });

        fwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Jumps 10 s past the current position, e.g. 5000 ms becomes 15000 ms, and keeps
                // the new value in playBackPosition.
                playBackPosition = (exoPlayer.getCurrentPosition()) + 10000;
                exoPlayer.seekTo(playBackPosition);

            }
        });
        rewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back 10 s and clamps at the start: at 4000 ms the result -6000 becomes 0.
                playBackPosition = exoPlayer.getCurrentPosition() - 10000;
                if (playBackPosition < 0) {
                    playBackPosition = 0;
                }
                exoPlayer.seekTo(playBackPosition);

            }
        });


        ImageView ivFullScreen = (ImageView) playerView.findViewById(R.id.fullscreen);
        ivFullScreen.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Reads the live configuration rather than the field, so the toggle follows the
                // actual screen even after a rotation.
                orientation = mContext.getResources().getConfiguration().orientation;
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    hideSystemUI();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    showSystemUi();
                }
            }
        });

        // Play and pause buttons are looked up in the activity layout and drive the player
        // directly.
        findViewById(com.google.android.exoplayer2.ui.R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.play();
            }
        });

        findViewById(com.google.android.exoplayer2.ui.R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.pause();
            }
        });

        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
            }
        });

        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int i) {
            }
        });


        qualityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit URL list gets the custom quality dialog; otherwise ExoPlayer's track
                // selection dialog works on the tracks of the current stream.
                if (fileLinkArray!=null){
                showVideoQuality();
                }else {
                    // The flag keeps a second dialog from opening while one is showing; the
                    // dismiss listener resets it.
                    if (!isShowingTrackSelectionDialog
                            && TrackSelectionDialog.willHaveContent(trackSelector)) {
                        isShowingTrackSelectionDialog = true;
                        TrackSelectionDialog trackSelectionDialog =
                                TrackSelectionDialog.createForTrackSelector(
                                        trackSelector,
                                        /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog = false);
                        trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
                    }
                }
            }
        });


    }

    private void initPlayer() {

        // Builder arguments: 2 s minimum and 60 s maximum buffer, 1 s buffered before playback
        // starts and 2 s after a rebuffer. A target of -1 lets the byte target be derived from the
        // selected tracks, and the time thresholds take priority over size.
        LoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setBufferDurationsMs(2000, 60000, 1000, 2000)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true).build();

        // The track selector is kept in a field so the track selection dialog can read and change
        // its parameters.
        trackSelector = new DefaultTrackSelector(mContext);
        exoPlayer = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();
        playerView.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(playWhenReady);
        // Seeks to the saved window and position, so a player built from a launch intent starts at
        // the passed offset.
        exoPlayer.seekTo(currentWindow, playBackPosition);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideSystemUI();
        }
    }

    public void showVideoQuality(){

        // Builds the dialog by hand: a title TextView above a scrollable vertical list with one
        // row per URL.
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        LinearLayout linearLayout = new LinearLayout(mContext);
        ScrollView scrollView=new ScrollView(mContext);
        LinearLayout languageList=new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        languageList.setOrientation(LinearLayout.VERTICAL);
        TextView tv_total_language = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv_total_language.setTextSize(18);
        tv_total_language.setPadding(70, 50, 70, 50);
        tv_total_language.setLayoutParams(params);
        tv_total_language.setTextColor(getAccentColor());
        tv_total_language.setText("Select Video Quality");


        String[] videoQualityText={"High","Medium","Low"};

        // Row i takes the label videoQualityText[i], so the first URL is High, the second Medium
        // and the third Low; the row at previousVideoQualitySelector starts ticked.
        for (int i = 0; i < fileLinkArray.size(); i++) {
            if (i == previousVideoQualitySelector) {
                addVideoQuality(languageList,fileLinkArray.get(i) , true,videoQualityText[i]);
            } else {
                addVideoQuality(languageList,fileLinkArray.get(i), false,videoQualityText[i]);
            }
        }
        scrollView.addView(languageList);
        linearLayout.addView(tv_total_language);
        linearLayout.addView(scrollView);
        alert.setView(linearLayout);

        alert.setNegativeButton(
                getActivity("cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        // Row clicks have already set videoUri; Select saves the current position through
        // stopPlayer and reloads the chosen URL from that position.
        alert.setPositiveButton(
                "Select",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        stopPlayer();
                        setSource(videoUri);
                    }
                });
        alert.show();
    }


    /**
     * Inflates one selectable row; its click handler moves the tick and highlight from the
     * previously selected row, then records the new URL and its index.
     */
    private void addVideoQuality(LinearLayout languageListLayout, final String videoUrl, final Boolean isSelected,String videoQuality) {

        final View layout = LayoutInflater.from(mContext).inflate(
                R.layout.text_view_language, languageListLayout, false);
        TextView tv_language_name = layout.findViewById(R.id.tv_language_name);
        tv_language_name.setText(videoQuality);
        if (isSelected) {
            layout.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
            selected_video_quality = layout;
            layout.setBackgroundColor(getVariantOneColor());
        }

        layout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                selected_video_quality.findViewById(R.id.iv_tick)
                        .setVisibility(View.GONE);
                selected_video_quality
                        .setBackgroundColor(getResources().getColor(R.color.white));

                layout.setBackgroundColor(getVariantOneColor());
                layout.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);

                selected_video_quality = layout;
                videoUri=videoUrl;
                // indexOf returns the first match, so duplicate URLs map to the earlier index.
                previousVideoQualitySelector=fileLinkArray.indexOf(videoUrl);
            }
        });
        languageListLayout.addView(layout);

    }


    /**
     * Nulling both fields lets onStart and onResume see that a new player must be built.
     */
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
            trackSelector=null;
        }
    }
    /**
     * Builds a standalone player with the same load control and a fresh selector, without touching
     * this activity's fields.
     */
    public static ExoPlayer getPlayer(Context mContext) {
        return new ExoPlayer.Builder(mContext)
                .setTrackSelector(new DefaultTrackSelector(mContext))
                .setLoadControl(new CustomLoadControl())
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing or empty URI is replaced by a built-in sample video URL.
        if(videoUri==null || videoUri.length()==0){
            videoUri="http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ForBiggerEscapes.mp4";
        }
            // YouTube watch and short links skip both player setup and setSource.
            if (videoUri.contains("://youtu.be/") || videoUri.contains("youtube.com/watch?v=")) {
            // YouTube links are not played by this player.
        } else {

            // onStop only pauses, so the player usually exists here; it is built only when
            // onCreate had no URI extra.
            if (exoPlayer == null) {
                initPlayer();
                changeSystemUiOnOrientationChange();

            }
            // Re-preparing on every start reloads the media and seeks to the position stopPlayer
            // saved.
            setSource(videoUri);
        }

        // Keeps the screen on during playback, and FLAG_SECURE keeps the window contents out of
        // screenshots and non-secure displays; onStop clears both.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }


    /**
     * Stores url as the current URI so later restarts reload the same stream; exoPlayer must
     * already be built.
     */
    public void setSource(String url) {
        this.videoUri=url;
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.seekTo(currentWindow, playBackPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is normally built by onCreate or onStart; otherwise this reapplies the saved
        // position and play state.
        if (exoPlayer == null) {
            initPlayer();
            changeSystemUiOnOrientationChange();
        } else {
            exoPlayer.seekTo(currentWindow, playBackPosition);
            exoPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Re-reads the real orientation, showing the system bars in portrait and hiding them
     * otherwise.
     */
    private void changeSystemUiOnOrientationChange() {
        orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUi();
        } else {
            hideSystemUI();
        }
    }

    private void showSystemUi() {
        // Zero clears every flag, bringing back the status and navigation bars.
        playerView.setSystemUiVisibility(0);
    }

    private void hideSystemUI() {
        // Immersive sticky mode keeps the bars hidden, and an edge swipe shows them only briefly;
        // the stable layout flags stop the video from resizing when they appear.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the playback state before pausing, so onStart and onResume continue at the same
        // point.
        stopPlayer();

        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onDestroy() {


        super.onDestroy();
        // The player is released only here, after onStop has already saved its state.
        releasePlayer();


    }

    public void stopPlayer() {
        if (exoPlayer != null) {
            // Captures the play/pause choice, window index and position before pausing, so the
            // next prepare or seek restores them.
            playWhenReady = exoPlayer.getPlayWhenReady();
            currentWindow = exoPlayer.getCurrentWindowIndex();
            playBackPosition = exoPlayer.getCurrentPosition();
            exoPlayer.pause();
        }
        changeSystemUiOnOrientationChange();

    }
}
