/*
 * Shows one conversation as a chat screen: it loads message history page by page over Retrofit,
 * shows live messages from the socket held in ActivityChatList.socket, and sends text, voice notes
 * and attachments. msgList is the shared state and keeps the newest message at index 0. The
 * adapter and every network and socket callback write to it, and each write is followed by
 * notifyDataSetChanged. Outgoing messages are added at once as local rows tagged with a generated
 * id in sent_time; the socket acknowledgement later matches that id and fills in the server chat
 * id and sender. Files from the camera or picker are copied to app storage, then either shown in
 * FragmentPreviewImage or uploaded to S3 after a confirmation dialog, and the upload's URL is sent
 * as a message. Socket listeners added in onViewCreated and onResume are removed in onDestroyView
 * and onPause.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.GroupChatListAdapterNew;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Constant;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.local.AttachmentModel;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.ConversationResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.PrimaryChat;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.SentBy;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.SendDataToFragmentListener;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Gets its conversation data through the six-argument constructor, which stores it in plain fields
 * rather than in an arguments Bundle.
 */
public class FragmentAllChats extends BaseFragment {

    /**
     * ButterKnife fills these view fields in onCreateView, so none of them may be touched before
     * that call.
     */
    @BindView(R.id.rvChat)
    RecyclerView rvChat;
    @BindView(R.id.etMsg)
    AppCompatEditText etMsg;
    @BindView(R.id.etEmojicon)
    EmojiconEditText etEmojicon;
    @BindView(R.id.cvTextMsg)
    CardView cvTextMsg;
    @BindView(R.id.ivemoji)
    AppCompatImageView ivemoji;
    @BindView(R.id.ivAttachment)
    AppCompatImageView ivAttachment;
    @BindView(R.id.ivCamera)
    AppCompatImageView ivCamera;
    @BindView(R.id.ivSend)
    AppCompatImageView ivSend;
    @BindView(R.id.ivRecord)
    AppCompatImageView ivRecord;
    @BindView(R.id.ivSendRecording)
    AppCompatImageView ivSendRecording;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;
    @BindView(R.id.llReply)
    LinearLayout llReply;
    @BindView(R.id.llOptions)
    LinearLayout llOptions;
    @BindView(R.id.tvDocument)
    AppCompatTextView tvDocument;
    @BindView(R.id.tvImage)
    AppCompatTextView tvImage;
    @BindView(R.id.tvVideo)
    AppCompatTextView tvVideo;
    @BindView(R.id.tvAudio)
    AppCompatTextView tvAudio;
    @BindView(R.id.llRecording)
    LinearLayout llRecording;
    @BindView(R.id.tvRecording)
    AppCompatTextView tvRecording;
    @BindView(R.id.ivClose)
    AppCompatImageView ivClose;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.tvStudentMsg)
    AppCompatTextView tvStudentMsg;
    @BindView(R.id.chrono)
    Chronometer chrono;
    @BindView(R.id.llTextMsg)
    LinearLayout llTextMsg;
    @BindView(R.id.rlMsg)
    RelativeLayout rlMsg;
    @BindView(R.id.tvRecordingDuration)
    AppCompatTextView tvRecordingDuration;
    /**
     * Handed to FragmentPreviewImage in callFragment; when that screen sends a message, this
     * listener puts it at the bottom of this list.
     */
    private SendDataToFragmentListener dataListener;
    /**
     * Newest message at index 0. The same list object is passed to the adapter in setAdapter, so
     * every change here must be followed by a notify call on the adapter.
     */
    private List<MessageArray> msgList;
    private Context mContext;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page number sent to the history API. onResume resets it to 1, loadMoreItems
     * increments it, and a failed request decrements it again.
     */
    private int currentPage = 1;
    /**
     * Read by the PaginationListener callbacks in setAdapter to decide whether another page may be
     * requested.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Reply state: the swipe handler in setAdapter sets it and sendMsg reads it. sendMsg clears
     * isReply and primary_chat_id after each send.
     */
    private String primary_chat_id;
    private String role_role_id;
    private String reply_msg;
    /**
     * Start as null and are overwritten only when a swiped message carries that part of the
     * sender's name.
     */
    private String sent_by_first_name = null;
    private String sent_by_last_name = null;
    RetroClient retroClient = new RetroClient();
    private GroupChatListAdapterNew adapter;
    /**
     * Set by the attachment and record buttons to "doc", "image", "video" or "audio".
     * onActivityResult uses it to pick preview or upload, and it becomes the attachment type in
     * the payload.
     */
    private String fileType = "";
    /**
     * Part of every outgoing message payload and the prefix of each S3 object key built in
     * uploadToS3.
     */
    private String clientId = "";
    private String type;
    private boolean isReply = false;
    /**
     * Counts connectSocket calls made while disconnected; it goes back to 0 once a call finds the
     * socket connected.
     */
    int socketRetryCount = 0;
    private MediaRecorder recorder;
    private Timer timer;
    private boolean isEmoji = false;
    /**
     * Countdown before recording starts. The record timer shows 3, 2, 1 and starts recording when
     * the count reaches 0; stopRecording and the close button set it back to 3.
     */
    private int count = 3;
    /**
     * Seconds recorded so far, shown by the handler loop in startRecording and cleared by
     * stopRecording.
     */
    private int seconds = 0;
    private boolean isRecording = false;
    /**
     * Created in startRecording to drive the once-a-second duration label; stopRecording removes
     * its pending callbacks.
     */
    Handler handler = null;
    private Timer recordingTimer;
    /**
     * The voice-note file of the latest recording; the send-recording button uploads it.
     */
    private File localFile;
    /**
     * Holds the bare "AUD_….3gp" name at first; startRecording then replaces it with the absolute
     * path that both MediaRecorder and MediaPlayer use.
     */
    private String fileName;
    ApiService apiService;
    private AppCompatEditText etSearch;
    private String conversation_id;
    /**
     * Read from preferences. Socket payloads strip every ".0" from it, so a stored "42.0" is sent
     * as "42".
     */
    private String client_user_id;
    private MediaPlayer player;
    private AppCompatTextView tvContact;
    /**
     * Compared case-insensitively with "true" in onViewCreated to decide whether the message
     * composer is shown.
     */
    private String canStudentMsg;
    /**
     * Kept in fields so that the same listener instances can be removed in onPause and
     * onDestroyView.
     */
    private Emitter.Listener onSocketConnected, onConversationMessage, onDisconnect, onConnectError;
    /**
     * Parsed as an integer when the first page loads, to place the unread-messages heading.
     */
    private String unreadMessageCount;
    private boolean isPlaying = false;
    /**
     * Filled by getAwsCredentials once its request returns, and null until then. uploadToS3 reads
     * the keys bucket_name, key, secret, region, max_error_retry, connection_timeout and
     * socket_timeout from it.
     */
    Map awsCredentialsWithBucketConfig;
    /**
     * The upload progress dialog. showProgress replaces it on each call, so hideProgress only
     * dismisses the most recent one.
     */
    private ProgressDialog dialog;
    /**
     * Extra key under which captureImage also puts the output Uri into the camera intent.
     */
    private static final String TAG_URI = "_URI";


    /**
     * No-argument constructor that the framework calls when it re-creates the fragment; it sets
     * none of the conversation fields.
     */
    public FragmentAllChats() {
    }

    /**
     * etSearch and tvContact are views owned by the host screen. tvContact is later overwritten
     * with the participant count from each history response.
     */
    public FragmentAllChats(AppCompatEditText etSearch, String conversation_id, AppCompatTextView tvContact, String clientId, String canStudentMsg, String unreadMessageCount) {
        this.etSearch = etSearch;
        this.conversation_id = conversation_id;
        this.tvContact = tvContact;
        this.clientId = clientId;
        this.canStudentMsg = canStudentMsg;
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * Inflates the chat layout and binds the ButterKnife fields. The binding must happen here
     * because onViewCreated uses the bound views straight away.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_chats, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Sets up the screen in a fixed order. The list exists before setAdapter hands it to the
     * adapter. The composer's visibility follows the role and the canStudentMsg flag. The key and
     * socket listeners are attached last.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        msgList = new ArrayList<>();
        apiService = retroClient.getApiService(mContext);
        // Each preference falls back to its own key name as a string, so a missing role never
        // equals "1.0" and that user gets the full composer.
        SharedPreferences preferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        role_role_id = preferences.getString("role_role_id", "role_role_id");
        // For role "1.0" the composer appears only when canStudentMsg is "true". Otherwise the
        // input row is made INVISIBLE, so it keeps its space, and the tvStudentMsg notice is shown
        // in its place.
        if (role_role_id.equalsIgnoreCase("1.0")) {
            if (canStudentMsg.equalsIgnoreCase("true")) {
                llTextMsg.setVisibility(View.VISIBLE);
                llReply.setVisibility(View.VISIBLE);
                tvStudentMsg.setVisibility(View.GONE);
            } else {
                llTextMsg.setVisibility(View.INVISIBLE);
                llReply.setVisibility(View.GONE);
                tvStudentMsg.setVisibility(View.VISIBLE);
            }
        } else {
            llTextMsg.setVisibility(View.VISIBLE);
            llReply.setVisibility(View.VISIBLE);
            tvStudentMsg.setVisibility(View.GONE);
        }

        setAdapter();
        setEditText();
        // Starts the credentials request early so the map has usually arrived before the first
        // upload needs it.
        getAwsCredentials();

        // Runs when the preview fragment reports a sent message; the message goes to index 0,
        // which the reversed layout draws at the bottom.
        dataListener = new SendDataToFragmentListener() {

            @Override
            public void onDataSend(MessageArray data) {
                msgList.add(0, data);
                adapter.notifyDataSetChanged();
                rvChat.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
            }
        };

        // The root view must be focusable and focused to receive key events, otherwise this
        // back-key listener never fires.
        try {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> {

                // Acts only on ACTION_DOWN so that one back press is handled once rather than on
                // both down and up. It sends "leave" for this conversation, closes the shared
                // socket, then hands the press to the activity, and returns true to consume it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        JSONObject userObject_ = new JSONObject();
                        try {
                            userObject_.put("client_user_id", client_user_id.replace(".0", ""));
                            userObject_.put("conversation_id", conversation_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (ActivityChatList.socket != null) {
                            ActivityChatList.socket.emit("leave", userObject_);
                            ActivityChatList.socket.close();
                        }
                        getActivity().onBackPressed();
                        return true;
                    }
                }
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the server sends "socket-connected", connectSocket announces the user again and
        // re-joins the conversation room.
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.on("socket-connected", onSocketConnected = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("---->", args.toString());
                    JSONObject room = (JSONObject) args[0];
                    connectSocket();
                }
            });
        }

        if (ActivityChatList.socket != null) {
            // Socket callbacks run off the main thread, so the message is parsed inside
            // runOnUiThread. The JSON fields are copied into a MessageArray in the same shape the
            // history API returns.
            ActivityChatList.socket.on("conversationMessage", onConversationMessage = new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.e("---->", args.toString());
                                    JSONObject jsonObject = (JSONObject) args[0];
                                    jsonObject.optString("conversation_id");

                                    MessageArray messageArray = new MessageArray();

                                    messageArray.setText(jsonObject.optString("text"));
                                    messageArray.setMessageStatus(jsonObject.optString("message_status"));
                                    messageArray.setTitle(jsonObject.optString("title"));
                                    messageArray.setType(jsonObject.optString("type"));
                                    messageArray.setClientUserClientUserId(jsonObject.optString("sender_id"));
                                    messageArray.setChatId(jsonObject.optInt("chat_id"));
                                    messageArray.setSentTime(jsonObject.optString("sent_time"));
                                    messageArray.setReactionsEnabled(jsonObject.optString("reactions_enabled"));
                                    messageArray.setCommentsEnabled(jsonObject.optString("comments_enabled"));

                                    // primaryChat is there only for replies. For a plain message
                                    // jsonObject1 is null, the inner catch takes the
                                    // NullPointerException, and the message is still added with no
                                    // quoted reply.
                                    JSONObject jsonObject1 = jsonObject.optJSONObject("primaryChat");

                                    try {
                                        PrimaryChat primaryChat = new PrimaryChat();
                                        primaryChat.setChatId(jsonObject1.optInt("primary_chat_id"));
                                        primaryChat.setType(jsonObject1.optString("type"));
                                        primaryChat.setText(jsonObject1.optString("text"));
                                        JSONObject jsonObjectSentBy = jsonObject1.optJSONObject("sent_by");
                                        SentBy sentBy1 = new SentBy();
                                        sentBy1.setFirstName(jsonObjectSentBy.optString("first_name"));
                                        sentBy1.setLastName(jsonObjectSentBy.optString("last_name"));
                                        primaryChat.setSentBy(sentBy1);
                                        messageArray.setPrimaryChat(primaryChat);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // Copies every attachment entry into the list; a missing
                                    // attachments_array gives an empty list rather than null.
                                    JSONArray jsonarray = jsonObject.optJSONArray("attachments_array");
                                    List<AttachmentsArray> list = new ArrayList<>();
                                    if (jsonarray != null) {
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject jsonObject2 = jsonarray.optJSONObject(i);
                                            String url = jsonObject2.optString("url");
                                            String name = jsonObject2.optString("name");
                                            String type = jsonObject2.optString("type");

                                            AttachmentsArray attachmentsArray = new AttachmentsArray();
                                            attachmentsArray.setFileName(name);
                                            attachmentsArray.setFileType(type);
                                            attachmentsArray.setFileUrl(url);
                                            list.add(attachmentsArray);
                                        }
                                    }
                                    messageArray.setAttachmentsArray(list);
                                    // getJSONObject throws when "sent_by" is missing; the catch
                                    // then leaves the message without a sender while still adding
                                    // it.
                                    SentBy sentBy = new SentBy();
                                    try {
                                        JSONObject jsonObject3 = jsonObject.getJSONObject("sent_by");
                                        sentBy.setClientUserId(jsonObject3.optInt("client_user_id"));
                                        sentBy.setDisplayPicture(jsonObject3.optString("display_picture"));
                                        sentBy.setFirstName(jsonObject3.optString("first_name"));
                                        sentBy.setLastName(jsonObject3.optString("last_name"));
                                        messageArray.setSentBy(sentBy);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // This code already runs on the UI thread, and
                                    // Activity.runOnUiThread runs the action at once in that case,
                                    // so the insert happens right away.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.e("msg size", msgList.size() + "");
                                                // Index 0 plus smoothScrollToPosition(0) shows the
                                                // new message at the bottom, because the layout
                                                // manager is reversed.
                                                msgList.add(0, messageArray);
                                                adapter.notifyDataSetChanged();
                                                Log.e("msg size-->", msgList.size() + "");
                                                rvChat.smoothScrollToPosition(0);
                                                Log.e("msg", jsonObject.optString("text"));
                                                Log.e("msg size-->>", msgList.size() + "");
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Reloads from page 1 on every resume; getChtOfConversation clears the list for page 1, so
     * returning to the screen replaces the messages instead of duplicating them.
     */
    @Override
    public void onResume() {
        super.onResume();
        currentPage = 1;

        // On disconnect or connection error the listener calls connectSocket to reconnect. Both
        // listeners are added on each resume and removed in onPause, so they never pile up.
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.on(Socket.EVENT_DISCONNECT, onDisconnect = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("---->", args.toString());
                    connectSocket();
                }
            });
        }

        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.on(Socket.EVENT_CONNECT_ERROR, onConnectError = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("---->", args.toString());
                    connectSocket();
                }
            });
        }

        getChtOfConversation();
    }

    /**
     * Any edit to either text field swaps the record button for the send button. The swap back
     * happens in sendMsg, not when the field is cleared by hand.
     */
    private void setEditText() {
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivRecord.setVisibility(View.GONE);
                ivSend.setVisibility(View.VISIBLE);
            }
        });

        etEmojicon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivRecord.setVisibility(View.GONE);
                ivSend.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads one page of history for currentPage. Page 1 shows the centre spinner and replaces the
     * list. Later pages replace the adapter's loading footer and are added to the end of the list,
     * which is drawn towards the top.
     */
    private void getChtOfConversation() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (currentPage == 1) {
                pbLoad.setVisibility(View.VISIBLE);
            }

            // Sends the user id, the conversation id, the page number and a page size taken from
            // PaginationListener.setNGetPageSize(20), all as strings.
            apiService.getChtOfConversation(client_user_id, conversation_id, String.valueOf(currentPage), String.valueOf(PaginationListener.setNGetPageSize(20)))
                    .enqueue(new Callback<ConversationResponse>() {
                        @Override
                        public void onResponse(Call<ConversationResponse> call, Response<ConversationResponse> response) {
                            if (currentPage == 1) {
                                pbLoad.setVisibility(View.GONE);
                            }
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    tvContact.setText(response.body().getResult().getParticipantsCount() + " participants");
                                    // Pages after the first were requested while the footer added
                                    // by addLoading was showing; that footer is removed before the
                                    // new rows go in.
                                    if (currentPage != 1) {
                                        adapter.removeLoading();
                                    }
                                    // Copies the page and reverses it before appending. A page of
                                    // [A, B, C] is added as C, B, A, so C sits nearest the bottom
                                    // of the reversed list.
                                    List<MessageArray> messageArrayList = new ArrayList<>(response.body().getResult().getMessageArray());
                                    Collections.reverse(messageArrayList);
                                    // Page 1 replaces whatever was there, which keeps the reload
                                    // in onResume from duplicating messages.
                                    if (currentPage == 1 && msgList.size() > 0) {
                                        msgList.clear();
                                    }
                                    msgList.addAll(messageArrayList);
                                    if (msgList.size() > 0) {
                                        if (currentPage == 1) {
                                            // Puts a "heading" row at index min(unread, size).
                                            // Unread "3" with 20 messages puts it at index 3, just
                                            // above the three newest. Unread "50" with 20 puts it
                                            // at index 20, the top. A non-numeric count throws,
                                            // and the outer catch then skips the notify and paging
                                            // steps.
                                            if (Integer.parseInt(unreadMessageCount) > 0) {
                                                MessageArray array = new MessageArray();
                                                array.setText(unreadMessageCount + " Unread Message");
                                                array.setType("heading");
                                                array.setClientUserClientUserId(client_user_id);
                                                msgList.add(Math.min(Integer.parseInt(unreadMessageCount), msgList.size()), array);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        tvNoData.setVisibility(View.GONE);
                                        rvChat.setVisibility(View.VISIBLE);
                                    } else {
                                        tvNoData.setVisibility(View.VISIBLE);
                                        rvChat.setVisibility(View.INVISIBLE);
                                    }

                                    // A next page number above currentPage adds the loading
                                    // footer; any other number marks the last page. isLoading is
                                    // cleared only when the response has a next page number.
                                    // Example: page 2 with next 3 shows the footer, while next 2
                                    // stops paging.
                                    if (response.body().getNext() != null) {
                                        if (response.body().getNext().getPage() != null) {
                                            if (currentPage < response.body().getNext().getPage()) {
                                                adapter.addLoading();
                                            } else {
                                                isLastPage = true;
                                            }
                                            isLoading = false;
                                        }
                                    }
                                } else {
                                    Utility.showToast(mContext, "No Data Found");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Undoes the increment from loadMoreItems so the next scroll asks for the
                        // same page again.
                        @Override
                        public void onFailure(Call<ConversationResponse> call, Throwable t) {
                            t.printStackTrace();
                            if (currentPage == 1) {
                                pbLoad.setVisibility(View.GONE);
                            }
                            if (currentPage > 1) {
                                currentPage -= 1;
                            }
                            isLoading = false;
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Builds the list view. The reversed vertical layout puts index 0 at the bottom. A paging
     * scroll listener fetches older pages, and a right-swipe helper starts a reply.
     */
    private void setAdapter() {
        rvChat.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, true);
        rvChat.setLayoutManager(layoutManager);
        adapter = new GroupChatListAdapterNew(mContext, msgList, client_user_id, conversation_id, role_role_id);
        // With stable ids, RecyclerView matches rows across notifyDataSetChanged by the adapter's
        // getItemId values instead of by position.
        adapter.setHasStableIds(true);
        rvChat.setAdapter(adapter);
        rvChat.addOnScrollListener(new PaginationListener(layoutManager) {

            // isLoading is set before the fetch so the scroll listener does not ask for another
            // page while this one is in flight.
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage++;
                getChtOfConversation();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // Swipe only to the right, with no drag directions; onMove returns false, so rows cannot
        // be reordered.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

            private final ColorDrawable background = new ColorDrawable(mContext.getResources().getColor(R.color.white));

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            // The row is never removed; notifyDataSetChanged redraws it in place and the swipe
            // only prepares reply state.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                adapter.notifyDataSetChanged();

                // Only server-confirmed rows can be replied to. Local rows keep a null chat id
                // until the send acknowledgement fills it in, and "post" and "deleted" messages
                // are excluded.
                if (msgList.get(position).getChatId() != null) {
                    if (!msgList.get(position).getType().equalsIgnoreCase("post") && !msgList.get(position).getMessageStatus().equalsIgnoreCase("deleted")) {
                        isReply = true;
                        primary_chat_id = String.valueOf(msgList.get(position).getChatId());

                        if (msgList.get(position).getSentBy() != null && msgList.get(position).getSentBy().getFirstName() != null) {
                            sent_by_first_name = msgList.get(position).getSentBy().getFirstName();
                        }
                        if (msgList.get(position).getSentBy() != null && msgList.get(position).getSentBy().getLastName() != null) {
                            sent_by_last_name = msgList.get(position).getSentBy().getLastName();
                        }

                        type = msgList.get(position).getType();

                        // The quoted text depends on the first attachment: image or gallery gives
                        // "Photo", video gives "Video", and file, doc or audio gives the file
                        // name. Any other type leaves reply_msg as it was, and a message with no
                        // attachments uses its text.
                        if (msgList.get(position).getAttachmentsArray() != null) {
                            if (msgList.get(position).getAttachmentsArray().size() > 0) {
                                if (msgList.get(position).getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") ||
                                        msgList.get(position).getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                                    reply_msg = "Photo";
                                } else {
                                    if (msgList.get(position).getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                                        reply_msg = "Video";
                                    } else if (msgList.get(position).getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file") ||
                                            msgList.get(position).getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("doc")) {
                                        reply_msg = msgList.get(position).getAttachmentsArray().get(0).getFileName();
                                    } else if (msgList.get(position).getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                                        reply_msg = msgList.get(position).getAttachmentsArray().get(0).getFileName();
                                    }
                                }
                            } else {
                                reply_msg = msgList.get(position).getText();
                            }
                        } else {
                            reply_msg = msgList.get(position).getText();
                        }
                        if (!type.equalsIgnoreCase("post")) {
                            // Shows the quote box labelled "First Last", built straight from
                            // getSentBy, so the swiped row must have a sender object here.
                            addReplyLayout(reply_msg, msgList.get(position).getSentBy().getFirstName() + " " + msgList.get(position).getSentBy().getLastName());
                        }
                    }
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX,
                                    float dY, int actionState, boolean isCurrentlyActive) {

                // Row only follows a quarter of the swipe distance
                float deltaXdiff = dX / 4;

                // Only the drawn offset is reduced. ItemTouchHelper still measures the swipe
                // threshold from the real finger movement, so a 400 px drag moves the row 100 px
                // yet can still trigger onSwiped.
                super.onChildDraw(c, recyclerView, viewHolder, deltaXdiff, dY, actionState, isCurrentlyActive);

            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(rvChat);
    }

    /**
     * Replaces any earlier quote box with a new one. Its close button clears isReply and removes
     * the box but leaves primary_chat_id as it was. Inflating with a null parent means the
     * layout's root params are ignored.
     */
    private void addReplyLayout(String text, String name) {
        llReply.removeAllViews();
        LayoutInflater linflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = linflater.inflate(R.layout.item_chat_reply, null);
        AppCompatTextView tvName, tvMsg;
        AppCompatImageView ivClose;
        tvName = view.findViewById(R.id.tvName);
        tvMsg = view.findViewById(R.id.tvMsg);
        ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isReply = false;
                llReply.removeAllViews();
            }
        });
        tvName.setText(name);
        tvMsg.setText(text);
        llReply.addView(view);
    }

    /**
     * Used to send when the cached flag says the socket is down. It re-reads the real state first.
     * If still disconnected it replaces the socket with Socket1.getInstance() and calls connect(),
     * which returns before connecting. The flag is not read again, so this call then goes to
     * connectSocket and the typed text stays in etMsg.
     */
    private void sendingMsg() {
        try {
            if (ActivityChatList.socket != null) {
                ActivityChatList.isSocketConnected = ActivityChatList.socket.connected();
            }
            if (!ActivityChatList.isSocketConnected) {
                ActivityChatList.socket = Socket1.getInstance();
                ActivityChatList.socket.connect();
            }
            // Announces the user and joins the conversation room before emitting the message
            // itself.
            if (ActivityChatList.isSocketConnected) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActivityChatList.socket.emit("user-connected", jsonObject);

                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("client_user_id", client_user_id.replace(".0", ""));
                    jsonObject1.put("conversation_id", conversation_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActivityChatList.socket.emit("join", jsonObject1);

                sendMsg();

            } else {
                connectSocket();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconnects the shared socket. If it is down, a fresh instance is connected and the retry
     * count goes up; only a count of exactly 5 returns early, and any other count falls through to
     * a check that is also false. A connected socket resets the count and sends "user-connected"
     * and "join".
     */
    private void connectSocket() {
        try {
            // If ActivityChatList.socket is null, this throws and the outer catch ends the call.
            ActivityChatList.isSocketConnected = ActivityChatList.socket.connected();

            if (!ActivityChatList.isSocketConnected) {
                ActivityChatList.socket = Socket1.getInstance();
                ActivityChatList.socket.connect();
                socketRetryCount = socketRetryCount + 1;
                if (socketRetryCount == 5) {
                    return;
                }
            }

            if (ActivityChatList.isSocketConnected) {
                socketRetryCount = 0;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ActivityChatList.socket.emit("user-connected", jsonObject);
                joinChat();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the room for conversation_id; the server is expected to send conversationMessage
     * events for that room to this socket.
     */
    private void joinChat() {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("client_user_id", client_user_id.replace(".0", ""));
            jsonObject1.put("conversation_id", conversation_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ActivityChatList.socket.emit("join", jsonObject1);
    }

    /**
     * Handles only request code 111 from requestPermissions. grantResults follows the request
     * order, so index 0 is RECORD_AUDIO and index 1 is WRITE_EXTERNAL_STORAGE. It only shows a
     * toast, and the user must tap record again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                if (grantResults.length > 0) {
                    boolean WriteExStoragepermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecodAudioPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (WriteExStoragepermission && RecodAudioPermission) {
                        Toast.makeText(mContext, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Recording needs both storage write and microphone permission; a denial of either sends
     * ivRecord to requestPermissions instead.
     */
    public boolean checkPermissions() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(mContext, RECORD_AUDIO);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(getActivity(), new String[]
                {RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, 111);
    }

    /**
     * ButterKnife binds this one handler to every listed id, and the switch on the view id picks
     * the action.
     */
    @OnClick({R.id.ivAttachment, R.id.tvDocument, R.id.tvImage, R.id.tvVideo, R.id.tvAudio, R.id.ivRecord, R.id.ivClose, R.id.ivSendRecording, R.id.ivPlayPause, R.id.ivCamera, R.id.ivSend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAttachment:
                if (llOptions.getVisibility() == View.VISIBLE) {
                    llOptions.setVisibility(View.GONE);
                } else {
                    llOptions.setVisibility(View.VISIBLE);
                }
                break;
            // A Timer tick after one second and then every second: "Speak in 3", "2", "1", and on
            // the fourth tick startRecording runs and the timer is cancelled. The AWS ThreadUtils
            // helper moves each tick to the main thread, because Timer threads may not touch
            // views.
            case R.id.ivRecord:
                if (checkPermissions()) {
                    llRecording.setVisibility(View.VISIBLE);
                    llTextMsg.setVisibility(View.INVISIBLE);
                    tvRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    recordingTimer = new Timer();
                    recordingTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (count == 0) {
                                        startRecording();
                                        recordingTimer.cancel();
                                    } else {
                                        tvRecording.setText("Speak in\n\n" + count);
                                    }
                                    count--;
                                }
                            });
                        }
                    }, 1000, 1000);
                } else {
                    requestPermissions();
                }
                break;
            // Cancels the countdown and discards the recording. count is reset here as well,
            // because stopRecording resets it only when a recorder exists.
            case R.id.ivClose:
                count = 3;
                recordingTimer.cancel();
                llRecording.setVisibility(View.GONE);
                llTextMsg.setVisibility(View.VISIBLE);
                stopRecording();
                tvRecording.setText("Starts in\n\n3");
                tvRecording.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            // stopRecording releases the recorder before the file is handed to uploadToS3.
            // Position 1 goes into the S3 key, and the upload's completion sends the voice note as
            // an audio message.
            case R.id.ivSendRecording:
                fileType = "audio";
                llRecording.setVisibility(View.GONE);
                llTextMsg.setVisibility(View.VISIBLE);
                stopRecording();
                uploadToS3(localFile, fileType, awsCredentialsWithBucketConfig, ".3gp", localFile.getName(), 1);
                break;
            // Cycles three states. While recording it stops and shows play. While playing it stops
            // playback. Otherwise it plays the last recording from fileName.
            case R.id.ivPlayPause:
                if (isRecording) {
                    stopRecording();
                    ivPlayPause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
                } else {
                    if (isPlaying) {
                        isPlaying = false;
                        tvRecording.setText("Stopped");
                        tvRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        stopPlaying();
                    } else {
                        tvRecording.setText("Playing...");
                        tvRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_graphic_eq_black_48dp, 0, 0, 0);
                        isPlaying = true;
                        playRecording();
                    }
                }
                break;
            // Sets the type to "image" before opening the camera, so the result goes to the
            // preview screen rather than to the upload dialog.
            case R.id.ivCamera:
                fileType = "image";
                captureImage();
                break;
            case R.id.tvDocument:
                llOptions.setVisibility(View.GONE);
                fileType = "doc";
                if (ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    if (ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        try {
                            String[] mimeTypes = mContext.getResources().getStringArray(R.array.mime_types);
                            Intent intent = new Intent();
                            intent.setType("application/*");
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(Intent.createChooser(intent, "Select File"), Constant.PICK_FROM_FILE_MANAGER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.tvImage:
                llOptions.setVisibility(View.GONE);
                fileType = "image";
                if (ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    if (ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(Intent.createChooser(intent, "Select File"), Constant.PICK_FROM_FILE_MANAGER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.tvVideo:
                llOptions.setVisibility(View.GONE);
                fileType = "video";
                if (ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    if (ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        try {
                            Intent intent = new Intent();
                            // Video picking accepts only video/mp4 and, unlike the other pickers,
                            // does not ask for multiple selection.
                            intent.setType("video/mp4");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select File"), Constant.PICK_FROM_FILE_MANAGER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.tvAudio:
                llOptions.setVisibility(View.GONE);
                fileType = "audio";
                if (ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    if (ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("audio/*");
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(Intent.createChooser(intent, "Select File"), Constant.PICK_FROM_FILE_MANAGER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Removes the quote box from view but leaves isReply set, so the message still carries
            // its reply data. The cached socket flag decides between sending at once and the
            // reconnecting path in sendingMsg.
            case R.id.ivSend:
                llReply.removeAllViews();
                if (checkValidation()) {
                    if (Utility.isNetworkConnectedSimple(mContext)) {
                        if (ActivityChatList.isSocketConnected) {
                            sendMsg();
                        } else {
                            sendingMsg();
                        }
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
                    }
                } else {
                    Utility.showToast(mContext, "can not send blank message");
                }
                break;
        }
    }

    /**
     * Starts a voice note. The file is "AUD_" plus a yyyyMMdd_HHmmss stamp plus ".3gp" in the
     * public Downloads folder, and fileName then becomes its absolute path.
     */
    private void startRecording() {
        tvRecording.setText("Recording...");
        tvRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_graphic_eq_black_48dp, 0, 0, 0);
        tvRecordingDuration.setVisibility(View.VISIBLE);
        ivPlayPause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_pause_black_24dp));
        fileName = "AUD_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".3gp";
        Log.e("---->", fileName);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        localFile = new File(folder, fileName);
        if (!localFile.exists()) {
            try {
                localFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fileName = localFile.getAbsolutePath();
        // MediaRecorder needs this order: source, output format, encoder, output file, then
        // prepare and start. Setting the encoder before the format, for example, throws
        // IllegalStateException.
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(2);
            recorder.setOutputFile(fileName);
            try {
                recorder.prepare();
                isRecording = true;
            } catch (IOException e) {
                Log.e(":startRecording()", "prepare() failed");
            }
            recorder.start();
        }

        // Tries prepare and start a second time when the first block did not set isRecording.
        if (!isRecording) {
            try {
                recorder.prepare();
                recorder.start();
                isRecording = true;
            } catch (IOException e) {
                Log.e(":startRecording()", "prepare() failed");
            }
        }

        // Posts itself every second. seconds 75 shows "01:15". Hours are dropped by the % 3600, so
        // 3725 seconds shows "02:05". The count stops rising once isRecording is false, but the
        // loop keeps running until stopRecording removes it.
        seconds = 0;
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                int minutes = seconds % 3600 / 60;
                int secs = seconds % 60;
                String time = String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
                tvRecordingDuration.setText(time);
                if (isRecording) {
                    seconds++;
                }
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * Leaving the screen discards any recording in progress. Only the listeners added in onResume
     * are removed here, through ActivityChatList.offListener.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRecording();
        ActivityChatList.offListener(Socket.EVENT_DISCONNECT, onDisconnect);
        ActivityChatList.offListener(Socket.EVENT_CONNECT_ERROR, onConnectError);
    }

    /**
     * Removes the two listeners added in onViewCreated, before super tears down the view they
     * write into.
     */
    @Override
    public void onDestroyView() {
        ActivityChatList.offListener("socket-connected", onSocketConnected);
        ActivityChatList.offListener("conversationMessage", onConversationMessage);
        super.onDestroyView();
    }

    /**
     * Does nothing unless a recorder exists. Otherwise it releases the recorder, resets the
     * countdown and timer state, shows "Recorded", and cancels the duration loop through its
     * handler.
     */
    private void stopRecording() {
        if (recorder != null) {
            recorder.release();
            chrono.stop();
            recorder = null;
            seconds = 0;
            count = 3;
            isRecording = false;
            tvRecording.setText("Recorded");
            tvRecording.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvRecordingDuration.setText("00:00");
            tvRecordingDuration.setVisibility(View.GONE);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Plays the file at fileName, the absolute path of the last recording. When playback ends, the
     * completion listener calls stopPlaying, which resets the button and the label.
     */
    private void playRecording() {
        ivPlayPause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_pause_black_24dp));
        player = new MediaPlayer();
        try {
            player.setDataSource(fileName);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            player.prepare();
            player.start();
            isPlaying = true;
        } catch (IOException e) {
            Log.e(":playRecording()", "prepare() failed");
        }
    }

    /**
     * Releases the player and shows the play icon again; it does nothing when no player exists.
     */
    private void stopPlaying() {
        if (player != null) {
            ivPlayPause.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
            player.release();
            isPlaying = false;
            player = null;
            tvRecording.setText("Stopped");
        }
    }

    /**
     * Sends the typed text over the socket. A random UUID goes out as sent_time and is also stored
     * as the local row's sentTime, so the acknowledgement's unique_id can find that row. The row
     * is added and the composer reset before the emit.
     */
    private void sendMsg() {
        ivRecord.setVisibility(View.VISIBLE);
        ivSend.setVisibility(View.GONE);
        UUID uuid = UUID.randomUUID();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sender_id", client_user_id);
            jsonObject.put("text", etMsg.getText().toString().trim());
            jsonObject.put("type", "message");
            jsonObject.put("message_status", "active");
            jsonObject.put("title", "");
            jsonObject.put("conversation_id", conversation_id);
            jsonObject.put("sent_time", uuid);
            jsonObject.put("client_id", clientId);

            // A reply carries primary_chat_id at the top level and also inside a primaryChat
            // object. The quoted part's type is always "message", and the sender names come from
            // the swipe.
            if (isReply) {
                jsonObject.put("primary_chat_id", primary_chat_id);
                JSONObject jsonObjectChat = new JSONObject();
                jsonObjectChat.put("primary_chat_id", primary_chat_id);
                jsonObjectChat.put("text", reply_msg);
                jsonObjectChat.put("type", "message");
                jsonObjectChat.put("chat_id", primary_chat_id);
                JSONObject jsonObjectUser = new JSONObject();
                jsonObjectUser.put("first_name", sent_by_first_name);
                jsonObjectUser.put("last_name", sent_by_last_name);
                jsonObjectChat.put("sent_by", jsonObjectUser);
                jsonObject.put("primaryChat", jsonObjectChat);
            } else {
                jsonObject.put("primary_chat_id", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MessageArray messageArray1 = new MessageArray();
        messageArray1.setText(etMsg.getText().toString().trim());
        messageArray1.setMessageStatus("active");
        messageArray1.setClientUserClientUserId(client_user_id);
        messageArray1.setType("message");
        messageArray1.setChatId(null);
        messageArray1.setSentTime(String.valueOf(uuid));
        if (isReply) {
            PrimaryChat primaryChat = new PrimaryChat();
            // primary_chat_id was built with String.valueOf of an Integer in the swipe handler, so
            // it parses back to the same number.
            primaryChat.setChatId(Integer.parseInt(primary_chat_id));
            primaryChat.setType("message");
            primaryChat.setText(reply_msg);
            SentBy sentBy1 = new SentBy();
            sentBy1.setFirstName(sent_by_first_name);
            sentBy1.setLastName(sent_by_last_name);
            primaryChat.setSentBy(sentBy1);
            messageArray1.setPrimaryChat(primaryChat);
        }
        msgList.add(0, messageArray1);
        adapter.notifyDataSetChanged();
        rvChat.smoothScrollToPosition(0);
        rvChat.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);


        // Clears the field and the reply state only after the payload and the local row have read
        // them.
        if (etMsg != null) {
            etMsg.setText("");
        }
        fileType = "";
        isEmoji = false;
        isReply = false;
        primary_chat_id = "";
        ivRecord.setVisibility(View.VISIBLE);
        ivSend.setVisibility(View.GONE);
        // The acknowledgement runs on the socket thread. It reads the server reply from args[1],
        // keeps only the last attachment in the reply, and changes the list on the UI thread.
        ActivityChatList.socket.emit("sendMessage", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
                JSONObject response = (JSONObject) args[1];
                System.out.println(response.toString());
                int chat_id = response.optInt("chat_id");
                String sent_time = response.optString("sent_time");
                String unique_id = response.optString("unique_id");

                String url = "";
                String name = "";
                String type = "";

                JSONArray jsonarray = response.optJSONArray("attachments_array");

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonObject = jsonarray.optJSONObject(i);
                    url = jsonObject.optString("url");
                    name = jsonObject.optString("name");
                    type = jsonObject.optString("type");
                }

                JSONObject jsonObject = response.optJSONObject("sent_by");
                String first_name = jsonObject.optString("first_name");
                String last_name = jsonObject.optString("last_name");
                int client_user_id = jsonObject.optInt("client_user_id");
                String display_picture = jsonObject.optString("display_picture");

                try {
                    String finalName = name;
                    String finalType = type;
                    String finalUrl = url;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response != null) {
                                MessageArray messageArray = new MessageArray();
                                messageArray.setChatId(chat_id);
                                messageArray.setMessageStatus("active");
                                messageArray.setText(etMsg.getText().toString().trim());
                                messageArray.setClientUserClientUserId(String.valueOf(client_user_id));
                                messageArray.setType("message");

                                List<AttachmentsArray> attachmentsArrays = new ArrayList<>();
                                if (jsonarray.length() > 0) {
                                    AttachmentsArray attachmentsArray = new AttachmentsArray();
                                    attachmentsArray.setFileName(finalName);
                                    attachmentsArray.setFileType(finalType);
                                    attachmentsArray.setFileUrl(finalUrl);
                                    attachmentsArrays.add(attachmentsArray);
                                }

                                SentBy sentBy = new SentBy();
                                sentBy.setLastName(last_name);
                                sentBy.setFirstName(first_name);
                                sentBy.setDisplayPicture(display_picture);
                                sentBy.setClientUserId(client_user_id);


                                // Finds the first row whose sentTime equals the returned
                                // unique_id, ignoring case. It swaps in the server sent_time and
                                // chat_id, which also makes the row replyable, then redraws and
                                // stops.
                                for (int i = 0; i < msgList.size(); i++) {
                                    if (unique_id.equalsIgnoreCase(msgList.get(i).getSentTime())) {
                                        msgList.get(i).setSentTime(sent_time);
                                        msgList.get(i).setChatId(chat_id);
                                        msgList.get(i).setAttachmentsArray(attachmentsArrays);
                                        msgList.get(i).setSentBy(sentBy);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } else {
                                Utility.showToast(mContext, "Message can not be sent");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only a non-null field that trims to empty counts as blank, so "   " is rejected and "a " is
     * accepted.
     */
    private boolean checkValidation() {
        if (etMsg != null && Objects.requireNonNull(etMsg.getText()).toString().trim().length() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Created in captureImage and read in onActivityResult when request code 1 returns, because
     * the camera writes to this file and returns no data.
     */
    private File photoFile = null;

    /**
     * Asks for camera permission with request code 125 if it is missing. Otherwise it makes a temp
     * JPEG in the app's Pictures folder and passes a FileProvider Uri for it. The authority is the
     * package name and must match a provider declared with that authority.
     */
    public void captureImage() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    125);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
                photoFile = null;
                try {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    // File.createTempFile puts random digits between the prefix and ".jpg", so two
                    // captures in the same second still get separate files.
                    photoFile = File.createTempFile(mContext.getResources().getString(R.string.app_name) + "_" + timeStamp + "_IMG__", ".jpg",
                            mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    Uri imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    takePictureIntent.putExtra(TAG_URI, imageUri);
                    startActivityForResult(takePictureIntent, 1);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the single file in photoFile is wrapped in the same three lists the
        // picker builds. The extension is the text from the last dot, for example ".jpg". Since
        // the camera sets fileType "image", this goes to the preview screen.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String name = "";
                ArrayList<File> multiUriList = new ArrayList<>();
                ArrayList<String> extensionList = new ArrayList<>();
                ArrayList<String> nameList = new ArrayList<>();
                if (multiUriList.size() > 0) {
                    multiUriList.clear();
                }
                if (extensionList.size() > 0) {
                    extensionList.clear();
                }
                if (nameList.size() > 0) {
                    nameList.clear();
                }
                File file = photoFile;
                multiUriList.add(file);
                nameList.add(file.getName());
                name = file.getPath().substring(file.getPath().lastIndexOf("."));
                extensionList.add(name);
                if (!fileType.equalsIgnoreCase("gallery") && !fileType.equalsIgnoreCase("image")) {
                    if (Utility.isNetworkConnectedSimple(mContext)) {
                        if (ActivityChatList.isSocketConnected) {
                            documentDialog(multiUriList, extensionList, fileType, nameList);
                        } else {
                            connectSocket();
                            documentDialog(multiUriList, extensionList, fileType, nameList);
                        }
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
                    }
                } else {
                    callFragment(multiUriList, nameList);
                }
            }
        } else if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String mimeType = mContext.getContentResolver().getType(uri);
                    Toast.makeText(mContext, uri.toString() + " mime type is " + mimeType, Toast.LENGTH_SHORT).show();
                    File file = new File(uri.getPath());
                }
            }
        } else {
            // Picker result. Several files arrive in ClipData and a single one in getData; each is
            // copied into the app's external files folder under its display name, and the three
            // lists are filled in the same order.
            if (requestCode == Constant.PICK_FROM_FILE_MANAGER && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        String name = "";
                        ArrayList<File> multiUriList = new ArrayList<>();
                        ArrayList<String> extensionList = new ArrayList<>();
                        ArrayList<String> nameList = new ArrayList<>();
                        if (multiUriList.size() > 0) {
                            multiUriList.clear();
                        }
                        if (extensionList.size() > 0) {
                            extensionList.clear();
                        }
                        if (nameList.size() > 0) {
                            nameList.clear();
                        }

                        if (data.getClipData() != null) {
                            int count = data.getClipData().getItemCount();
                            for (int i = 0; i < count; i++) {
                                Uri fileUri = data.getClipData().getItemAt(i).getUri();
                                // With no MIME type, Utility.getPath turns the Uri into a path and
                                // a null path gives an empty name. Otherwise the provider's
                                // DISPLAY_NAME column is read from the first cursor row.
                                if (mContext.getContentResolver().getType(fileUri) == null) {
                                    String path = Utility.getPath(mContext, fileUri);
                                    name = path == null ? "" : new File(path).getName();
                                } else {
                                    Cursor cursor = mContext.getContentResolver().query(fileUri, null, null, null, null);
                                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                    cursor.moveToFirst();
                                    name = new File(cursor.getString(nameIndex)).getName();
                                    String size = Long.toString(cursor.getLong(sizeIndex));
                                }
                                mContext.getExternalFilesDir(null);
                                String root = mContext.getExternalFilesDir(null).toString();
                                try {
                                    // The copy lands at root/name, so two picked files with the
                                    // same display name overwrite each other there.
                                    copyFileStream(new File(root + "/" + name), fileUri, mContext);
                                    String path = root + "/" + name;
                                    multiUriList.add(new File(path));
                                    nameList.add(name);
                                    // The extension keeps its dot: "notes.pdf" gives ".pdf", which
                                    // uploadToS3 appends to the object key.
                                    extensionList.add(path.substring(path.lastIndexOf(".")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Images and gallery picks go to the preview fragment; every other
                            // type gets the upload dialog. connectSocket is tried first when the
                            // cached flag says disconnected, but the dialog opens either way.
                            if (!fileType.equalsIgnoreCase("gallery") && !fileType.equalsIgnoreCase("image")) {
                                if (Utility.isNetworkConnectedSimple(mContext)) {
                                    if (ActivityChatList.isSocketConnected) {
                                        documentDialog(multiUriList, extensionList, fileType, nameList);
                                    } else {
                                        connectSocket();
                                        documentDialog(multiUriList, extensionList, fileType, nameList);
                                    }
                                } else {
                                    Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
                                }
                            } else {
                                callFragment(multiUriList, nameList);
                            }
                        } else if (data.getData() != null) {
                            Uri uri = data.getData();
                            if (mContext.getContentResolver().getType(uri) == null) {
                                String path = Utility.getPath(mContext, uri);
                                name = path == null ? "" : new File(path).getName();
                            } else {
                                Uri uri1 = data.getData();
                                Cursor cursor = mContext.getContentResolver().query(uri1, null, null, null, null);
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                                cursor.moveToFirst();
                                name = new File(cursor.getString(nameIndex)).getName();
                                String size = Long.toString(cursor.getLong(sizeIndex));
                            }

                            mContext.getExternalFilesDir(null);
                            String root = mContext.getExternalFilesDir(null).toString();
                            try {
                                copyFileStream(new File(root + "/" + name), uri, mContext);
                                String path = root + "/" + name;
                                File file = new File(path);
                                String extension = path.substring(path.lastIndexOf("."));
                                multiUriList.add(file);
                                nameList.add(name);
                                extensionList.add(extension);

                                if (!fileType.equalsIgnoreCase("gallery") && !fileType.equalsIgnoreCase("image")) {
                                    if (Utility.isNetworkConnectedSimple(mContext)) {
                                        if (ActivityChatList.isSocketConnected) {
                                            documentDialog(multiUriList, extensionList, fileType, nameList);
                                        } else {
                                            connectSocket();
                                            documentDialog(multiUriList, extensionList, fileType, nameList);
                                        }
                                    } else {
                                        Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
                                    }
                                } else {
                                    callFragment(multiUriList, nameList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Confirmation before uploading picked files. Send shows the progress dialog and starts one
     * upload per file, passing the index as pos so files in the same second get separate keys,
     * then closes at once while the uploads continue.
     */
    private void documentDialog(ArrayList<File> multiUriList, ArrayList<String> extensionList, String fileType, ArrayList<String> nameList) {
        Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_upload_doc);

        AppCompatButton btnSend, btnCancel;
        btnSend = dialog.findViewById(R.id.btnSend);
        btnCancel = dialog.findViewById(R.id.btnCancel);

        btnSend.setOnClickListener(view -> {
            showProgress();
            for (int i = 0; i < multiUriList.size(); i++) {
                try {
                    uploadToS3(multiUriList.get(i), fileType, awsCredentialsWithBucketConfig, extensionList.get(i), nameList.get(i), i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Error in uploading", Toast.LENGTH_SHORT).show();
                }
            }
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Fetches the S3 bucket and client settings into awsCredentialsWithBucketConfig. A failed
     * request leaves the map unchanged, and without a network only a toast is shown.
     */
    private void getAwsCredentials() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    if (response.body() != null) {
                        awsCredentialsWithBucketConfig = response.body().getResult();
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {

                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Uploads one file and, when the transfer completes, sends it as a one-attachment message. The
     * key is clientId + client_user_id + yyyyMMdd_HHmmss stamp + pos + extension; for example "7",
     * "42", pos 0 and ".pdf" give "742" + stamp + "0.pdf".
     */
    public void uploadToS3(File file, String type, Map awsCredentialsWithBucketConfig, String extension, String fileNameOriginal, int pos) {
        AWSMobileClient.getInstance().initialize(mContext).execute();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        StringTokenizer tokens = new StringTokenizer(file.getName(), ".");
        String first = tokens.nextToken();
        String imageKey = clientId + client_user_id + timeStamp + pos + extension;
        // Removes ':', '/', '|', '?', '<' and '>' from the key before it is used as an S3 object
        // name.
        imageKey = imageKey.replace(":", "").replace("/", "").replace("|", "").replace("?", "").replace("<", "").replace(">", "").replace("/'", "");
        String bucket_name = (String) awsCredentialsWithBucketConfig.get("bucket_name");
        String key = (String) awsCredentialsWithBucketConfig.get("key");
        String secret = (String) awsCredentialsWithBucketConfig.get("secret");
        String region = (String) awsCredentialsWithBucketConfig.get("region");
        // The retry and timeout settings arrive as strings and are parsed to int; a missing entry
        // throws from requireNonNull, and a non-numeric one throws NumberFormatException.
        int max_error_retry_int = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("max_error_retry")));
        int connection_timeout_int = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("connection_timeout")));
        int socket_timeout_int = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("socket_timeout")));
        ClientConfiguration config = new ClientConfiguration();
        config.setMaxErrorRetry(max_error_retry_int);
        config.setConnectionTimeout(connection_timeout_int);
        config.setSocketTimeout(socket_timeout_int);
        BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(key, secret);
        AmazonS3Client s3Client = new AmazonS3Client(basicAWSCredentials, config);
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));
        // The client is passed to BaseActivity.setS3Endpoint before the TransferUtility is built,
        // so transfers use whatever it sets.
        com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity.setS3Endpoint(s3Client);
        com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler.getInstance(mContext.getApplicationContext());
        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // One transfer thread runs the uploads from the dialog one at a time, and the transfer
        // service is checked every 30 000 ms.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(1000 * 30);
        TransferUtility transferUtility = TransferUtility.builder().context(mContext).s3Client(s3Client).transferUtilityOptions(transferUtilityOptions).defaultBucket(bucket_name).build();
        // The object is stored under getProductionOrDevelopment() + "/" + key in the default
        // bucket from the config.
        TransferObserver uploadObserver = transferUtility.upload(getProductionOrDevelopment() + "/" + imageKey, file);
        uploadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED sends a message; the bucket and the observer's key build the
                // public resource URL that goes into the attachment.
                if (TransferState.COMPLETED == state) {
                    String url = s3Client.getResourceUrl(bucket_name, uploadObserver.getKey());
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setFileName(fileNameOriginal);
                    attachmentModel.setFileType(type);
                    attachmentModel.setFileUrl(url);
                    ArrayList<AttachmentModel> attachmentsArrayList = new ArrayList<>();
                    attachmentsArrayList.add(attachmentModel);
                    sendMessage(attachmentsArrayList);
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {

            }

            @Override
            public void onError(int id, Exception ex) {
                // An upload error only closes the progress dialog, and no message is sent for that
                // file.
                hideProgress();
            }
        });

        // If your upload does not trigger the onStateChanged method inside your
        // TransferListener, you can directly check the transfer state as shown here.
        if (TransferState.COMPLETED == uploadObserver.getState()) {
            hideProgress();
        }

    }

    /**
     * Puts the preview on top of the whole activity content and adds it to the back stack, so back
     * returns to this chat. The preview gets dataListener to report what it sends.
     */
    private void callFragment(ArrayList<File> multiUriList, ArrayList<String> nameList) {
        FragmentPreviewImage fragment = new FragmentPreviewImage(multiUriList, clientId, conversation_id, mContext, dataListener, nameList);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(android.R.id.content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Emits an attachment message built from the upload results. Any text in etMsg at that moment
     * goes out as its text. A local row holding only the first attachment is added, and the
     * acknowledgement matches it by sent_time as in sendMsg.
     */
    private void sendMessage(ArrayList<AttachmentModel> attachmentsArrayList) {
        // the unique id the ack hands back, as the text message's; a time, as the row shows it until the ack
        String uniqueId = String.valueOf(System.currentTimeMillis());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sender_id", client_user_id);
            jsonObject.put("text", etMsg.getText().toString().trim());
            jsonObject.put("type", "message");
            jsonObject.put("title", "");
            jsonObject.put("message_status", "active");
            jsonObject.put("conversation_id", conversation_id);
            jsonObject.put("sent_time", uniqueId);
            jsonObject.put("primary_chat_id", "");
            jsonObject.put("client_id", clientId);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < attachmentsArrayList.size(); i++) {
                JSONObject jsonObject1;
                jsonObject1 = new JSONObject();
                jsonObject1.put("name", attachmentsArrayList.get(i).getFileName());
                jsonObject1.put("type", attachmentsArrayList.get(i).getFileType());
                jsonObject1.put("url", attachmentsArrayList.get(i).getFileUrl());
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("attachments_array", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Closes the progress dialog at the first completed upload, so with several files it hides
        // before the later ones finish.
        hideProgress();

        MessageArray messageArray = new MessageArray();
        messageArray.setText(etMsg.getText().toString().trim());
        messageArray.setClientUserClientUserId(client_user_id);
        messageArray.setType("message");
        messageArray.setChatId(null);
        messageArray.setMessageStatus("active");
        messageArray.setSentTime(uniqueId);

        List<AttachmentsArray> attachmentsArray = new ArrayList<>();
        AttachmentsArray array = new AttachmentsArray();
        array.setFileType(attachmentsArrayList.get(0).getFileType());
        array.setFileName(attachmentsArrayList.get(0).getFileName());
        array.setFileUrl(attachmentsArrayList.get(0).getFileUrl());
        attachmentsArray.add(array);
        messageArray.setAttachmentsArray(attachmentsArray);
        msgList.add(0, messageArray);
        adapter.notifyDataSetChanged();
        rvChat.smoothScrollToPosition(0);
        rvChat.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);

        // Same acknowledgement handling as the text path: args[1] is read, and the row whose
        // sentTime equals unique_id gets the server chat id, time, sender and last attachment.
        ActivityChatList.socket.emit("sendMessage", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
                JSONObject response = (JSONObject) args[1];
                System.out.println(response.toString());
                int chat_id = response.optInt("chat_id");
                String sent_time = response.optString("sent_time");
                String unique_id = response.optString("unique_id");

                String url = "";
                String name = "";
                String type = "";

                JSONArray jsonarray = response.optJSONArray("attachments_array");

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonObject = jsonarray.optJSONObject(i);
                    url = jsonObject.optString("url");
                    name = jsonObject.optString("name");
                    type = jsonObject.optString("type");
                }

                JSONObject jsonObject = response.optJSONObject("sent_by");
                String first_name = jsonObject.optString("first_name");
                String last_name = jsonObject.optString("last_name");
                int client_user_id = jsonObject.optInt("client_user_id");
                String display_picture = jsonObject.optString("display_picture");
                try {
                    String finalName = name;
                    String finalType = type;
                    String finalUrl = url;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response != null) {
                                MessageArray messageArray1 = new MessageArray();
                                messageArray1.setChatId(chat_id);
                                messageArray1.setText(etMsg.getText().toString().trim());
                                messageArray1.setClientUserClientUserId(String.valueOf(client_user_id));
                                messageArray1.setType("message");
                                messageArray1.setMessageStatus("active");
                                List<AttachmentsArray> attachmentsArrays = new ArrayList<>();
                                if (jsonarray.length() > 0) {
                                    AttachmentsArray attachmentsArray = new AttachmentsArray();
                                    attachmentsArray.setFileName(finalName);
                                    attachmentsArray.setFileType(finalType);
                                    attachmentsArray.setFileUrl(finalUrl);
                                    attachmentsArrays.add(attachmentsArray);
                                }
                                SentBy sentBy = new SentBy();
                                sentBy.setLastName(last_name);
                                sentBy.setFirstName(first_name);
                                sentBy.setDisplayPicture(display_picture);
                                sentBy.setClientUserId(client_user_id);

                                for (int i = 0; i < msgList.size(); i++) {
                                    if (unique_id.equalsIgnoreCase(msgList.get(i).getSentTime())) {
                                        msgList.get(i).setSentTime(sent_time);
                                        msgList.get(i).setChatId(chat_id);
                                        msgList.get(i).setAttachmentsArray(attachmentsArrays);
                                        msgList.get(i).setSentBy(sentBy);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } else {
                                Utility.showToast(mContext, "Message can not be sent");
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the content Uri into dest in 1024-byte chunks until read returns a non-positive
     * count. Errors while copying are only printed, and both streams are closed in finally.
     */
    private void copyFileStream(File dest, Uri uri, Context context)
            throws IOException {

        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            is.close();
            os.close();
        }
    }

    /**
     * Shown only while the activity is alive and not finishing. It cannot be cancelled, so it
     * stays until hideProgress or the end of an upload.
     */
    public void showProgress() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("Uploading...Do not go back.");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is still showing, so calling it twice or before showProgress
     * does nothing.
     */
    public void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
