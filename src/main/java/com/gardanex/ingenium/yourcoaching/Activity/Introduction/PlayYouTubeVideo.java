/*
 * Plays one YouTube video in a window that blocks screenshots. When chat is allowed, it also shows
 * a comment thread for that video under the player. onCreate reads the intent extras, builds the
 * player with IFrame options controls 0 and rel 0, and attaches it to ll_video. While the screen
 * is resumed, a Timer posts getAllChat to the main thread every 10 seconds, and each fetch
 * replaces chatList with the server's comments. Sending a message appends a local entry, posts it,
 * and refetches on success. Every change to the default player controls passes through withUi,
 * which holds calls until the player is ready.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.ChatAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.chat.AllChatResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.chat.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.gardanex.ingenium.yourcoaching.Helper.Utility.getClientUserId;

public class PlayYouTubeVideo extends BaseActivity {

    YouTubePlayerView youTubePlayerView;
    Timer timer;
    TimerTask timerTask;
    /**
     * Created during field initialisation on the thread that constructs the activity, so runnables
     * posted from the Timer thread run on that thread and may touch views.
     */
    final Handler handler = new Handler();
    private Context mContext;
    /**
     * Intent extras. VIDEO_ID is loaded into the player, while VIDEO_ID_DB identifies the video in
     * both comment API calls and decides in onResume whether polling starts. chat_allowed must be
     * non-null, because it is compared with "false" ignoring case.
     */
    private String VIDEO_ID;
    private String VIDEO_ID_DB;
    private String KEY;
    private String chat_allowed;
    /**
     * Kept in step with etMsg by the TextWatcher from setMsgField, so an empty value makes the
     * send button show a toast instead of sending.
     */
    private String msgText = "";
    LinearLayout ll_video;
    YouTubePlayer mYoutubePlayer;
    /**
     * Becomes true after the first fetch that returns at least one comment; it is still false when
     * onCreate checks it, so the spinner is shown there.
     */
    private boolean load = false;


    @BindView(R.id.rvChat)
    RecyclerView rvChat;

    @BindView(R.id.ivSend)
    AppCompatImageView ivSend;

    @BindView(R.id.etMsg)
    AppCompatEditText etMsg;

    @BindView(R.id.llTextMsg)
    LinearLayout llTextMsg;

    @BindView(R.id.pbSearch)
    ProgressBar pbSearch;

    /**
     * Passed to ChatAdapter in setChatAdapter and afterwards only changed in place with add, clear
     * and addAll, each followed by notifyDataSetChanged.
     */
    private ArrayList<Result> chatList;
    private ChatAdapter chatAdapter;


    /**
     * Order matters: mContext and chatList must be set before setChatAdapter, which uses both, and
     * ButterKnife.bind must follow setContentView so the bound views exist.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_you_tube_video);

        getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("role_role_id", "role_role_id");

        ButterKnife.bind(this);
        mContext = this;

        chatList = new ArrayList<>();
        setChatAdapter();
        setMsgField();

        // FLAG_SECURE keeps this window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        VIDEO_ID = getIntent().getStringExtra("videoId");
        VIDEO_ID_DB = getIntent().getStringExtra("videoIdDb");
        KEY = getIntent().getStringExtra("KEY");
        chat_allowed = getIntent().getStringExtra("chat_allowed");
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        // Hides the input row, spinner and list for any casing of "false"; any other value leaves
        // them as laid out.
        if (chat_allowed.equalsIgnoreCase("false")) {

            llTextMsg.setVisibility(View.GONE);
            pbSearch.setVisibility(View.GONE);
            rvChat.setVisibility(View.GONE);

        }

        youTubePlayerView = new YouTubePlayerView(PlayYouTubeVideo.this);
        // Registering the view as an observer lets it receive this activity's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);

        IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                .controls(0)
                .rel(0)
                .build();
        // Automatic initialisation is switched off so initialize can be called by hand with the
        // custom options; the true argument asks the view to handle network events.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {

                // Starts playback at second 0, and the tracker attached next keeps the current
                // second that the seek buttons read.
                youTubePlayer.loadVideo(VIDEO_ID, 0);
                YouTubePlayerTracker tracker = new YouTubePlayerTracker();
                youTubePlayer.addListener(tracker);

                setForwardAndBackwardButton(youTubePlayerView, youTubePlayer, tracker);

                mYoutubePlayer = youTubePlayer;
            }
        }, true, options);

        initPictureInPicture(youTubePlayerView);

        // Fullscreen switches to landscape and hides the list and input row; leaving it returns to
        // portrait and shows them again unless chat is disabled. The spinner is left untouched in
        // the chat-allowed branches.
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                //for Landscape orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (chat_allowed.equalsIgnoreCase("false")) {

                    llTextMsg.setVisibility(View.GONE);
                    pbSearch.setVisibility(View.GONE);
                    rvChat.setVisibility(View.GONE);

                } else {

                    rvChat.setVisibility(View.GONE);
                    llTextMsg.setVisibility(View.GONE);

                }
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                //Player in portrait orientation
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                if (chat_allowed.equalsIgnoreCase("false")) {

                    llTextMsg.setVisibility(View.GONE);
                    pbSearch.setVisibility(View.GONE);
                    rvChat.setVisibility(View.GONE);

                } else {
                    rvChat.setVisibility(View.VISIBLE);

                    llTextMsg.setVisibility(View.VISIBLE);

                }
            }
        });

        // Runs through withUi because the controller does not exist until the player is ready.
        withUi(ui -> ui.showYouTubeButton(false));
        ll_video.addView(youTubePlayerView);


        // load is always false here, so the spinner appears and stays until getAllChat hides it.
        if (!load) {
            pbSearch.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Any earlier timer is cancelled first, so repeated onResume calls never leave two pollers
     * running. The first fetch comes after 500 ms and later ones every 10000 ms.
     */
    private void startTimer() {
        stopTimerTask();
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 500, 10000);
    }

    /**
     * Nulls the field after cancelling, so a later call from onStop or startTimer does nothing.
     */
    public void stopTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A fresh TimerTask is built for each new Timer, because java.util.TimerTask cannot be
     * scheduled a second time.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                // use a handler to fetch the chat on the main thread
                handler.post(new Runnable() {
                    @SuppressLint("SimpleDateFormat")
                    public void run() {

                        getAllChat();

                    }
                });
            }
        };
    }

    /**
     * Polling stops while the screen is not visible, and onResume starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopTimerTask();

    }

    private void setMsgField() {
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                msgText = editable.toString();
            }
        });
    }


    /**
     * Polls only when chat is allowed and VIDEO_ID_DB is neither null nor empty; otherwise the
     * chat views are hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (chat_allowed.equalsIgnoreCase("false")){
            llTextMsg.setVisibility(View.GONE);
            pbSearch.setVisibility(View.GONE);
            rvChat.setVisibility(View.GONE);

        } else {

            if (!TextUtils.isEmpty(VIDEO_ID_DB))
                startTimer();
            else {
                llTextMsg.setVisibility(View.GONE);
                pbSearch.setVisibility(View.GONE);
                rvChat.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Appends the message locally before the server confirms it, so it appears at once. A later
     * successful fetch with results replaces the whole list with the server's copy.
     */
    @SuppressLint("TimberArgCount")
    @OnClick(R.id.ivSend)
    public void onViewClicked() {

        if (msgText.length() > 0) {

            SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);

            Result result = new Result();
            result.setChatText(msgText);
            result.setUsername(sharedPreferences.getString("username", "username"));
            // createdAt holds epoch milliseconds as a string, for example "1700000000000".
            result.setCreatedAt(String.valueOf(System.currentTimeMillis()));
            // Every ".0" is stripped before parsing, so a stored "42.0" becomes 42; any other
            // non-integer text makes parseInt throw NumberFormatException.
            result.setClientUserId(Integer.parseInt(getClientUserId(mContext).replace(".0", "")));
            result.setProfileImage(sharedPreferences.getString("profile_image", "profile_image"));
            chatList.add(result);
            chatAdapter.notifyDataSetChanged();
            rvChat.scrollToPosition(chatList.size() - 1);

            // msgText is not cleared here; it empties when a successful send calls
            // etMsg.setText(""), which fires the TextWatcher.
            sendMsgApi(msgText);

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.add_comment));
        }

    }

    /**
     * Requires a network connection and sends asynchronously through Retrofit. On success it
     * clears the input and refetches; on failure it only shows a toast, so the local entry stays
     * until a fetch replaces the list.
     */
    private void sendMsgApi(String msg) {

        if (Utility.isNetworkConnectedSimple(mContext)) {

            try {
                new RetroClient().getApiService(this).sendCommentToVideo(VIDEO_ID_DB,
                        msg, getClientUserId(mContext)).enqueue(new Callback<Void>() {
                    @SuppressLint("TimberArgCount")
                    @Override
                    public void onResponse(@NotNull Call<Void> call, @NotNull Response<Void> response) {

                        if (response.isSuccessful()) {
                            etMsg.setText("");
                            getAllChat();
                        }
                    }

                    @SuppressLint("TimberArgCount")
                    @Override
                    public void onFailure(@NotNull Call<Void> call, @NotNull Throwable t) {

                        t.printStackTrace();
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));

        }

    }


    /**
     * this function is responsible for getting chat of particular video
     */

    private void getAllChat() {

        // Shared by the timer, the send callback and nothing else. A success with a body hides the
        // spinner, and only a non-empty result replaces chatList, so an empty result keeps the
        // current list. A failed or bodyless response shows "No Data Found".
        if (Utility.isNetworkConnectedSimple(mContext)) {

            try {
                new RetroClient().getApiService(this).getCommentsOfVideo(VIDEO_ID_DB).enqueue(new Callback<AllChatResponse>() {
                    @SuppressLint("TimberArgCount")
                    @Override
                    public void onResponse(@NotNull Call<AllChatResponse> call, @NotNull Response<AllChatResponse> response) {

                        if (response.isSuccessful() && response.body() != null) {

                            if (pbSearch.getVisibility() == View.VISIBLE) {
                                pbSearch.setVisibility(View.GONE);
                            }

                            if (response.body().getResult().size() > 0) {
                                if (chatList.size() > 0) {
                                    chatList.clear();
                                }
                                chatList.addAll(response.body().getResult());
                                chatAdapter.notifyDataSetChanged();
                                rvChat.scrollToPosition(chatList.size() - 1);
                                // From here on the list and spinner reflect server data.
                                load = true;
                            }
                        } else {
                            Utility.showToast(getApplicationContext(),"No Data Found");
                        }

                    }

                    @Override
                    public void onFailure(@NotNull Call<AllChatResponse> call, @NotNull Throwable t) {

                        t.printStackTrace();

                        if (pbSearch.getVisibility() == View.VISIBLE) {
                            pbSearch.setVisibility(View.GONE);
                        }
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                });
            } catch (Exception e) {
                if (pbSearch.getVisibility() == View.VISIBLE) {
                    pbSearch.setVisibility(View.GONE);
                }
                e.printStackTrace();
            }


        } else {

            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));

        }

    }


    /**
     * Vertical list backed by chatList. The adapter also receives the client user id.
     */
    private void setChatAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvChat.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatAdapter(mContext, chatList, getClientUserId(mContext));
        rvChat.setAdapter(chatAdapter);
    }

    /**
     * This function will show 10 second of backward and forward button
     *
     * Backward: Will reduce 10 second from the current second of video and show on the YouTube player
     *
     * Forward: Will increase 10 second in the current second and show on the YouTube player
     */

    public void setForwardAndBackwardButton(final YouTubePlayerView youTubePlayerView, final YouTubePlayer youTubePlayer, final YouTubePlayerTracker tracker) {

        //BackWard
        withUi(ui -> ui.setCustomAction1(getResources().getDrawable(R.drawable.ic_backward_10_black_24dp), new View.OnClickListener() {
            // Both buttons are installed through withUi, so they attach only once the controller
            // exists.
            @Override
            public void onClick(View view) {
                tracker.getCurrentSecond();
                // seekTo takes seconds as a float: at 35.2 s the target is 25.2 s, and nothing
                // here stops it from going below zero.
                youTubePlayer.seekTo(tracker.getCurrentSecond() - 10);
            }
        }));

        //Forward
        withUi(ui -> ui.setCustomAction2(getResources().getDrawable(R.drawable.ic_forward_10_black_24dp), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tracker.getCurrentSecond();
                // At 35.2 s the target becomes 45.2 s, with no check against the video's length.
                youTubePlayer.seekTo(tracker.getCurrentSecond() + 10);
            }
        }));

    }


    /**
     * The player's default controls. The served player (11.x) has no YouTubePlayerView.getPlayerUiController():
     * its DefaultPlayerUiController is built on the ready player, so calls made before then wait for it.
     */
    private PlayerUiController playerUiController;
    /**
     * Calls made before the controller exists. Only the first one queued registers a
     * getYouTubePlayerWhenReady callback; later ones are simply appended.
     */
    private final ArrayList<java.util.function.Consumer<PlayerUiController>> pendingUiCalls = new ArrayList<>();

    /**
     * Example: onCreate queues the picture-in-picture icon and then hides the YouTube button. When
     * the player is ready, one controller is built, set as the custom UI, and both calls run in
     * that order before the queue is emptied. Calls made after that run at once.
     */
    private void withUi(java.util.function.Consumer<PlayerUiController> call) {
        if (playerUiController != null) {
            call.accept(playerUiController);
            return;
        }
        pendingUiCalls.add(call);
        if (pendingUiCalls.size() == 1) {
            youTubePlayerView.getYouTubePlayerWhenReady(player -> {
                DefaultPlayerUiController controller = new DefaultPlayerUiController(youTubePlayerView, player);
                // Replaces the view's player UI with the controller's root view, which is why
                // every control change must go through this controller.
                youTubePlayerView.setCustomPlayerUi(controller.getRootView());
                playerUiController = controller;
                for (java.util.function.Consumer<PlayerUiController> pending : pendingUiCalls) pending.accept(controller);
                pendingUiCalls.clear();
            });
        }
    }

    /**
     * Adds the icon to the player controls. Below API 24 a tap shows a dialog; on newer versions
     * it enters picture-in-picture only if the device reports the feature, and otherwise does
     * nothing.
     */
    private void initPictureInPicture(YouTubePlayerView youTubePlayerView) {
        ImageView pictureInPictureIcon = new ImageView(this);
        pictureInPictureIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_picture_in_picture_24dp));

        pictureInPictureIcon.setOnClickListener(clicked -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                new AlertDialog.Builder(this)
                        .setTitle("Can't enter picture in picture mode")
                        .setMessage("Your Android Version doesn't support this feature.")
                        .show();
            } else {
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
                    enterPictureInPictureMode();
            }
        });

        withUi(ui -> ui.addView(pictureInPictureIcon));
    }


    /**
     * Shows the player in fullscreen without its controls while in picture in picture mode
     */

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // The small window shows the video alone, so the player goes fullscreen with its controls
        // hidden, and both are restored when the mode ends.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        if (isInPictureInPictureMode) {
            youTubePlayerView.enterFullScreen();
            withUi(ui -> ui.showUi(false));
        } else {
            youTubePlayerView.exitFullScreen();
            withUi(ui -> ui.showUi(true));
        }
    }


    /**
     * Back first leaves fullscreen, and only a press outside fullscreen finishes the screen
     * normally.
     */
    @Override
    public void onBackPressed() {
        // If the fullscreen view is visible exit fullscreen else continue on behaving normally
        if (youTubePlayerView.isFullScreen())
            youTubePlayerView.exitFullScreen();
        else
            super.onBackPressed();
    }
}
