/*
 * Hosts an ExoPlayer video view inside a fragment, with custom controls for play and pause,
 * 10-second seeks, playback speed, fullscreen, and quality or track selection. stopPlayer saves
 * the play-when-ready flag, window index and position into fields before pausing. initPlayer and
 * setSource seek back to those saved values, which is how the position survives a pause, a rebuild
 * or a source switch. Behaviour branches on the simple class name of the host activity: for
 * ActivityCourseNew, fullscreen hands off to ActivityExoPlayerLatest and the end of playback
 * rewinds; for other hosts, fullscreen rotates the host itself. When a list of file links is set,
 * the quality button opens a dialog to switch among those links; otherwise it opens the
 * track-selection dialog.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.TrackSelectionDialog;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCourseNew;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;

import java.util.ArrayList;

public class FragmentExoPlayerLatest extends BaseFragment {


    @BindView(R.id.exoPlayerView)
    PlayerView playerView;

    private Unbinder unbinder;
    private Context mContext;
    /**
     * Labels for the speed dialog; each index matches a branch of the speed click handler.
     */
    String[] speed = {"0.25x", "0.5x", "1x", "1.5x", "2x"};
    /**
     * Position in milliseconds, saved by stopPlayer and the seek buttons, and restored by
     * initPlayer and setSource.
     */
    long playBackPosition = 0;
    boolean playWhenReady = true;
    int currentWindow = 0, orientation = 1;
    private String class_name;
    private String videoUri;
    private DefaultTrackSelector trackSelector;
    private boolean isShowingTrackSelectionDialog;
    ExoPlayer exoPlayer;
    /**
     * Alternative stream URLs for the quality dialog, labelled by index as High, Medium and Low;
     * only those three labels exist.
     */
    private ArrayList<String> fileLinkArray;
    /**
     * Row that currently shows the tick in the open quality dialog.
     */
    private View selected_video_quality;
    /**
     * Index in fileLinkArray of the chosen quality, kept across dialog openings so that row is
     * pre-ticked.
     */
    private int previousVideoQualitySelector=0;

    public FragmentExoPlayerLatest() {
    }

    /**
     * Any playerView passed here is replaced when ButterKnife binds the inflated layout in
     * onCreateView.
     */
    public FragmentExoPlayerLatest(PlayerView playerView, String videoUri) {
        this.playerView = playerView;
        this.videoUri = videoUri;
    }

    public FragmentExoPlayerLatest(PlayerView playerView, String videoUri, ArrayList<String> fileLinkArray) {
        this.playerView = playerView;
        this.videoUri = videoUri;
        this.fileLinkArray = fileLinkArray;
    }

    public FragmentExoPlayerLatest(String videoUri) {
        this.videoUri = videoUri;
    }

    public FragmentExoPlayerLatest(String videoUri, ArrayList<String> fileLinkArray) {
        this.videoUri = videoUri;
        this.fileLinkArray = fileLinkArray;
    }

    public FragmentExoPlayerLatest(ArrayList<String> fileLinkArray) {
        this.fileLinkArray = fileLinkArray;
    }

    public ArrayList<String> getFileLinkArray() {
        return fileLinkArray;
    }

    public void setFileLinkArray(ArrayList<String> fileLinkArray) {
        this.fileLinkArray = fileLinkArray;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exo_player_latest, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity; later dialogs, class-name checks and casts in onStart all use it.
        mContext = getActivity();


        // onDestroy releases the player but onDestroyView does not, so a player can survive from
        // an earlier view of this same instance; releasing it first keeps a second player from
        // being built beside it.
        releasePlayer();
        initPlayer();

        // Compared with literal activity names here and in onStart, so renaming those activities
        // changes which branch runs.
        class_name = mContext.getClass().getSimpleName();

        // These controls belong to the player's controller layout, so they are looked up under
        // playerView.
        ImageView forwardBtn = playerView.findViewById(R.id.fwd);
        ImageView backwardBtn = playerView.findViewById(R.id.rew);
        ImageView ivTrackSelector = playerView.findViewById(R.id.exo_track_selection_view);
        ImageView speedBtn = playerView.findViewById(R.id.exo_playback_speed);
        TextView speedTxt = playerView.findViewById(R.id.speed);
        ImageView fullscreen = playerView.findViewById(R.id.fullscreen);

        speedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(mContext);
                alertDialog.setTitle("Set Speed");
                alertDialog.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 maps to 0.25x, 1 to 0.5x, 3 to 1.5x and 4 to 2x, each showing
                        // its badge. Index 2 (1x) hides the badge instead.
                        if (which == 0) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.25X");
                            PlaybackParameters param = new PlaybackParameters(0.25f);
                            exoPlayer.setPlaybackParameters(param);

                        }
                        if (which == 1) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.5X");
                            PlaybackParameters param = new PlaybackParameters(0.5f);
                            exoPlayer.setPlaybackParameters(param);

                        }
                        if (which == 2) {
                            speedTxt.setVisibility(View.GONE);

                            PlaybackParameters param = new PlaybackParameters(1f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (which == 3) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("1.5X");
                            PlaybackParameters param = new PlaybackParameters(1.5f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (which == 4) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("2X");
                            PlaybackParameters param = new PlaybackParameters(2f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                    }
                });
                alertDialog.show();
            }
        });

        forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps 10 s (10 * 1000 ms) forward: from 45,000 ms it seeks to 55,000. The target
                // is also stored in playBackPosition.
                playBackPosition = exoPlayer.getCurrentPosition() + 10 * 1000;
                exoPlayer.seekTo(playBackPosition);
            }
        });

        backwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps back 10 s, clamped at the start: from 4,000 ms the raw value -6,000
                // becomes 0.
                playBackPosition = exoPlayer.getCurrentPosition() - 10 * 1000;
                if (playBackPosition < 0) {
                    playBackPosition = 0;
                }
                exoPlayer.seekTo(playBackPosition);
            }
        });
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orientation = mContext.getResources().getConfiguration().orientation;
                // In ActivityCourseNew, stopPlayer runs first so the fields passed to the intent
                // hold the current position, play flag and window, and the new activity is asked
                // to open in landscape. For other hosts, the host activity rotates itself and the
                // system bars are toggled.
                if(class_name.equals("ActivityCourseNew")) {
                    stopPlayer();
                    Intent intent = ActivityExoPlayerLatest.getStartIntent(mContext, videoUri, playBackPosition, playWhenReady, currentWindow, Configuration.ORIENTATION_LANDSCAPE);
                    startActivity(intent);
                }else {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        hideSystemUI();
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        showSystemUi();
                    }
                }
            }
        });


        getView().findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.play();

            }
        });
        getView().findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.pause();
            }
        });

        // In ActivityCourseNew only, reaching the end rewinds to 0 and leaves the player paused
        // instead of stopped at the end.
        if (class_name.equals("ActivityCourseNew")) {
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == Player.STATE_ENDED) {
                        playBackPosition = 0;
                        exoPlayer.seekTo(playBackPosition);
                        exoPlayer.setPlayWhenReady(false);
                    }
                }
            });
        }
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
            }
        });

        ivTrackSelector.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Without alternative links, the track dialog opens only when willHaveContent
                // reports true. isShowingTrackSelectionDialog ignores taps while the dialog is
                // open and is reset by its dismiss listener.
                if(fileLinkArray==null) {
                    if (!isShowingTrackSelectionDialog             && TrackSelectionDialog.willHaveContent(trackSelector)) {
                        isShowingTrackSelectionDialog = true;
                        TrackSelectionDialog trackSelectionDialog =
                                TrackSelectionDialog.createForTrackSelector(
                                        /* trackSelector= */ trackSelector,
                                        /* onDismissListener= */ dismissedDialog ->
                                                isShowingTrackSelectionDialog = false);
                        trackSelectionDialog.show(getFragmentManager(), /* tag= */ null);
                    }

                }else{
                    showVideoQuality();
                }
            }
        });
    }

    /**
     * Matches the system bars and player size to the current orientation: portrait shows the bars
     * with a 200 dp player, and any other orientation goes immersive and fills the parent.
     */
    private void changeSystemUiOnOrientationChange() {
        orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUi();
        }else {
            hideSystemUI();
        }
    }

    public void initPlayer() {
        DefaultAllocator allocator = new DefaultAllocator(true, 16);
        LoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(allocator)
                .setBufferDurationsMs(2000, 60000, 1000, 2000)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        // Kept in a field because the track-selection dialog is built from it.
        trackSelector = new DefaultTrackSelector(mContext);
        exoPlayer = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();
        // Restores the saved state: the play flag, window and position from the last stopPlayer,
        // or true, 0 and 0 on the first build.
        playerView.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.seekTo(currentWindow, playBackPosition);
    }

    /**
     * Builds the dialog by hand: a title, then a scrolling list with one row per link. Tapping a
     * row only records videoUri and its index. "Select" pauses the player, saving the position,
     * then reloads through setSource, which seeks to that position so playback continues at the
     * same time in the new stream.
     */
    public void showVideoQuality(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        LinearLayout ll = new LinearLayout(mContext);
        ScrollView sv = new ScrollView(mContext);
        LinearLayout layoutVideoQuality = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        layoutVideoQuality.setOrientation(LinearLayout.VERTICAL);
        TextView titleLanguage = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLanguage.setTextSize(18);
        titleLanguage.setPadding(70, 50, 70, 50);
        titleLanguage.setLayoutParams(params);
        titleLanguage.setTextColor(getAccentColor());
        titleLanguage.setText("Select Video Quality");

        // Labels by position: fileLinkArray index 0 is High, 1 Medium and 2 Low.
        String[] qualityText = { "High", "Medium", "Low" };
        for(int i=0; i<fileLinkArray.size();i++){
            addVideoQuality(layoutVideoQuality, fileLinkArray.get(i), i==previousVideoQualitySelector, qualityText[i]);
        }

        sv.addView(layoutVideoQuality);
        ll.addView(titleLanguage);
        ll.addView(sv);
        alertDialog.setView(ll);
        alertDialog.setNegativeButton(getActivity("cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialog.setPositiveButton(
                "Select",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        stopPlayer();
                        setSource(videoUri);
                    }
                });

        alertDialog.show();
    }

    /**
     * Adds one quality row, pre-ticked and highlighted when selectLanguage is true. A click
     * un-ticks the previous row, resets it to white, and ticks this one. The index is taken with
     * indexOf, so a duplicate URL maps to its first position.
     */
    private void addVideoQuality(LinearLayout layoutVideoQuality, final String videoUrl, final Boolean selectLanguage, String qualityText) {

        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.text_view_language, layoutVideoQuality, false);

        ((TextView) itemView.findViewById(R.id.tv_language_name)).setText(qualityText);
        if (selectLanguage) {
            itemView.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
            selected_video_quality = itemView;
            itemView.setBackgroundColor(getVariantOneColor());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_video_quality.findViewById(R.id.iv_tick).setVisibility(View.GONE);
                selected_video_quality.setBackgroundColor(getResources().getColor(R.color.white));

                itemView.setBackgroundColor(getVariantOneColor());
                itemView.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
                selected_video_quality=itemView;
                videoUri = videoUrl;
                previousVideoQualitySelector = fileLinkArray.indexOf(videoUrl);
            }
        });

        layoutVideoQuality.addView(itemView);
    }

    /**
     * Loads videoUri, first building a player and syncing the system bars if the player was
     * released. For links matching the two video-site patterns nothing is loaded, but the window
     * flags are still added. FLAG_KEEP_SCREEN_ON keeps the display awake, and FLAG_SECURE blocks
     * screenshots and non-secure displays; onStop clears both.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void startPlayer() {
        if(videoUri==null||videoUri.length()==0) {
            return; // no video given: nothing to play (it played a sample video from Google's servers instead)
        }

        if(videoUri.contains("://youtu.be/")||videoUri.contains("youtube.com/watch?v=")) {
            // YouTube links are not played by this player
        }else{
            if (exoPlayer == null) {
                initPlayer();
                changeSystemUiOnOrientationChange();
            }
            setSource(videoUri);
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onStart() {
        // Tells the host that the player fragment is ready. ActivityPurchasedCourseNew gets its
        // own isViewPagerNotLoaded value back, and ActivityCourseNew gets true. class_name is
        // already set, because onViewCreated runs before onStart.
        super.onStart();
        boolean isViewPagerNotLoaded = false;
        if(class_name.equals("ActivityPurchasedCourseNew")){
            isViewPagerNotLoaded = ((ActivityPurchasedCourseNew)mContext).isViewPagerNotLoaded;
            ((ActivityPurchasedCourseNew)mContext).fragmentPlayerInitialized(isViewPagerNotLoaded);
        }else if(class_name.equals("ActivityCourseNew")){
            ((ActivityCourseNew)mContext).fragmentPlayerInitialized(true);
        }
    }


    /**
     * Replaces the media item, prepares it, and seeks to the saved window and position, so calling
     * it after stopPlayer resumes at the same time in the new URI. exoPlayer must not be null.
     */
    @SuppressLint("WrongConstant")
    public void setSource(String videoUri) {
        this.videoUri = videoUri;
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(playWhenReady);
        exoPlayer.seekTo(currentWindow, playBackPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the player, and resyncs the system bars, only when it has been released.
        if (exoPlayer == null) {
            initPlayer();
            changeSystemUiOnOrientationChange();
        }
    }

    /**
     * Saves the play flag, window and position before pausing. The player is not released, so the
     * same instance can resume. The system UI is resynced even when there is no player.
     */
    public void stopPlayer() {
        if(exoPlayer!=null){
            playWhenReady = exoPlayer.getPlayWhenReady();
            currentWindow = exoPlayer.getCurrentWindowIndex();
            playBackPosition = exoPlayer.getCurrentPosition();
            exoPlayer.pause();
        }
        changeSystemUiOnOrientationChange();
    }

    /**
     * Nulls the fields so the null checks in onResume and startPlayer build a fresh player.
     */
    public void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
            trackSelector = null;
        }
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    public ExoPlayer getPlayer(){
        if(isAdded())
            return exoPlayer;
        else
            return null;
    }

    public PlayerView getPlayerView(){
        if(isAdded())
            return playerView;
        else
            return null;
    }

    /**
     * Immersive-sticky flags hide the status and navigation bars until the user swipes, and the
     * player fills its parent. The cast requires playerView's parent to be a FrameLayout.
     */
    private void hideSystemUI() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(params);
    }

    private void showSystemUi() {
        playerView.setSystemUiVisibility(0);
        // Converts 200 dp to pixels for the portrait player height: at a density of 2.0 this gives
        // 400 px.
        int height = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        playerView.setLayoutParams(params);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pauses and saves the playback state, then clears the window flags that startPlayer
        // added.
        stopPlayer();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released here rather than in onDestroyView, so it outlives the view until
        // this point.
        releasePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
