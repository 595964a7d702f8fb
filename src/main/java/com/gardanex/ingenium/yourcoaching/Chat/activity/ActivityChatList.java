/*
 * Lists the signed-in user's chat conversations and keeps each row's latest-message preview
 * current through a socket.io connection. onCreate loads the conversations over REST into list,
 * connects the static shared socket and registers the "receiveMessage" and "MessageSent" handlers,
 * which patch the matching row on the UI thread; received messages also raise that row's unread
 * count. Connection-level handlers are added in onResume and removed in onPause, while the message
 * handlers stay until onDestroy. A search bar filters the adapter, and tapping a row clears its
 * unread count, emits "join" and opens ActivityGroupChat.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.GroupListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.ChatListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.LastMessage;
import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ChatGroupSelectionListener;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatList extends BaseActivity implements ChatGroupSelectionListener {

    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;
    @BindView(R.id.rlHeader)
    RelativeLayout rlHeader;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.rvChatList)
    RecyclerView rvChatList;


    private Context mContext;
    /**
     * Static, so the connection and its flag are shared beyond this screen; offListener and the
     * emit in checkUserConnected reach them through the class.
     */
    public static boolean isSocketConnected;
    public static Socket socket;
    private GroupListAdapter userListAdapter;
    /**
     * The socket handlers overwrite conversation_id and newMsg, and setAdapter hands their current
     * values to each new adapter.
     */
    private String conversation_id = "", client_user_id, newMsg = "";
    private List<Result> list;
    int a = 0;
    private String conversationId = "";
    /**
     * Each handler is kept in a field so that the very instance that was registered can later be
     * passed to offListener.
     */
    private Emitter.Listener onDisconnect, onConnectError, onSocketConnected, onReceiveMessage, onMessageSent;
    @BindView(R.id.llSearchBar)
    LinearLayout llSearchBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        ButterKnife.bind(this);
        mContext = this;

        list = new ArrayList<>();

        SharedPreferences preferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // If the preference is missing, the literal fallback string is used as the id in every
        // request and socket payload.
        client_user_id = preferences.getString("client_user_id", "client_user_id");

        getChatList();
        // connectSocket may run again below while the flag is still false, because connect() works
        // in the background and connected() read right after it can lag.
        connectSocket();
        setSearchBar();


        // Handlers are registered only if the network is up when the screen is created; otherwise
        // this screen gets no live preview updates until it is created again.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (isSocketConnected) {
                receiveMessage();
            } else {
                connectSocket();
                receiveMessage();
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (isSocketConnected) {
                msgSent();
            } else {
                connectSocket();
                msgSent();
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    private void msgSent() {
        if (socket != null) {
            // Updates the preview the same way receiveMessage does, but leaves the unread count
            // alone.
            socket.on("MessageSent", onMessageSent = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Runs on the socket's thread. optString turns missing keys into empty
                    // strings, and an empty or non-numeric conversation or chat id makes the parse
                    // below throw.
                    JSONObject data = (JSONObject) args[0];
                    String client_user_id = data.optString("sender_id");
                    newMsg = data.optString("text");
                    conversation_id = data.optString("conversation_id");
                    String type = data.optString("type");
                    String chat_id = data.optString("chat_id");
                    String file_type = data.optString("file_type");

                    // List and adapter changes are posted to the main thread, because views may
                    // only be touched there.
                    ActivityChatList.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int update_id = -1;

                            // The id is compared as an int, e.g. "17" matches the row whose
                            // getConversationId() is 17.
                            conversationId = conversation_id;
                            for (int i = 0; i < list.size(); i++) {
                                // The scan stops at the first matching row; when no row matches,
                                // only the notify below runs.
                                if (Integer.parseInt(conversationId) == list.get(i).getConversationId()) {
                                    update_id = i;
                                    LastMessage lastMessage = new LastMessage();
                                    lastMessage.setText(newMsg);
                                    lastMessage.setChatId(Integer.valueOf(chat_id));
                                    lastMessage.setType(type);
                                    lastMessage.setFileType(file_type);

                                    list.get(update_id).setLastMessage(lastMessage);

                                    // A match means list has items, which only happens right
                                    // before setAdapter, so the adapter is already set here.
                                    userListAdapter.swapItem(update_id);
                                    break;
                                }
                            }

                            if (userListAdapter != null) {
                                userListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    private void connectSocket() {
        try {
            // Takes the shared instance from Socket1 and starts connecting; any exception is
            // printed and swallowed, and socket keeps its previous value.
            socket = Socket1.getInstance();
            socket.connect();
            isSocketConnected = socket.connected();
            // user-connected is emitted here only if the socket already reports connected;
            // otherwise it is left to the "socket-connected" handler added in onResume.
            if (isSocketConnected) {
                checkUserConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void receiveMessage() {
        if (socket != null) {
            socket.on("receiveMessage", onReceiveMessage = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject data = (JSONObject) args[0];
                    String client_user_id = data.optString("sender_id");
                    newMsg = data.optString("text");
                    conversation_id = data.optString("conversation_id");
                    String type = data.optString("type");
                    String chat_id = data.optString("chat_id");
                    String file_type = data.optString("file_type");

                    ActivityChatList.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int update_id = -1;

                            conversationId = conversation_id;
                            for (int i = 0; i < list.size(); i++) {
                                if (Integer.parseInt(conversationId) == list.get(i).getConversationId()) {
                                    update_id = i;
                                    LastMessage lastMessage = new LastMessage();
                                    lastMessage.setText(newMsg);
                                    lastMessage.setChatId(Integer.valueOf(chat_id));
                                    lastMessage.setType(type);
                                    lastMessage.setFileType(file_type);

                                    list.get(update_id).setLastMessage(lastMessage);
                                    // Adds one to the stored unread count before the row is
                                    // refreshed, e.g. 3 becomes 4.
                                    list.get(update_id).setUnreadMessageCount((list.get(update_id).getUnreadMessageCount() + 1));

                                    userListAdapter.swapItem(update_id);
                                    break;
                                }
                            }

                            if (userListAdapter != null) {
                                userListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    private void checkUserConnected() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Strips ".0" from the stored id, e.g. "42.0" becomes "42"; a JSON error is only
            // printed, and the object is emitted anyway.
            jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null)
            ActivityChatList.socket.emit("user-connected", jsonObject);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (socket != null) {
            // Disconnects and connection errors both call connectSocket again, from the socket's
            // thread.
            socket.on(Socket.EVENT_DISCONNECT, onDisconnect = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    connectSocket();
                }
            });
        }

        if (socket != null) {
            socket.on(Socket.EVENT_CONNECT_ERROR, onConnectError = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    connectSocket();
                }
            });
        }

        if (socket != null) {
            // Sends user-connected again each time this event arrives; the event's payload is not
            // used.
            socket.on("socket-connected", onSocketConnected = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject data = (JSONObject) args[0];
                    checkUserConnected();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the instances that onResume stored keeps repeated resume and pause cycles from
        // stacking duplicate handlers.
        offListener(Socket.EVENT_DISCONNECT, onDisconnect);
        offListener(Socket.EVENT_CONNECT_ERROR, onConnectError);
        offListener("socket-connected", onSocketConnected);
    }

    @Override
    protected void onDestroy() {
        // The message handlers were added once in onCreate, so they are removed once here, before
        // the activity is torn down.
        offListener("receiveMessage", onReceiveMessage);
        offListener("MessageSent", onMessageSent);
        super.onDestroy();
    }

    /** Removes a listener that was put on the shared socket, if both are there. */
    public static void offListener(String event, Emitter.Listener listener) {
        // Either value may be null: socket before the first connect, or a listener whose
        // registration was skipped.
        if (socket != null && listener != null) {
            socket.off(event, listener);
        }
    }

    private void getChatList() {

        // Without a network only a toast appears; list stays empty and no adapter is created, so
        // search and socket updates have nothing to act on.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<ChatListResponse> call = new RetroClient().getApiService(mContext).getConversationsOfUser(client_user_id);
            call.enqueue(new Callback<ChatListResponse>() {
                @Override
                public void onResponse(Call<ChatListResponse> call, Response<ChatListResponse> response) {
                    // The progress bar is hidden on every response before its result is examined.
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        ChatListResponse chatListResponse = response.body();
                        List<Result> result = chatListResponse.getResult();
                        if (result != null && result.size() > 0) {
                            rvChatList.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.GONE);
                            // A non-empty result replaces the previous content, and a fresh
                            // adapter is built around the same list.
                            if (list.size() > 0) {
                                list.clear();
                            }
                            list.addAll(response.body().getResult());
                            setAdapter();
                        } else {
                            // An empty or missing result swaps the list for the no-data label.
                            tvNoData.setVisibility(View.VISIBLE);
                            rvChatList.setVisibility(View.GONE);
                        }
                    } else {
                        Utility.showToast(mContext, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<ChatListResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void setAdapter() {
        rvChatList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the list itself plus whatever conversation_id and newMsg hold now,
        // which is "" until a socket message has arrived.
        userListAdapter = new GroupListAdapter(mContext, list, conversation_id, newMsg);
        rvChatList.setAdapter(userListAdapter);
        // Row taps come back to onItemClick through ChatGroupSelectionListener.
        userListAdapter.setClickListener(this);
    }


    @OnClick({R.id.ivBack, R.id.ivMenu, R.id.ivSearch, R.id.ivCloseSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivCloseSearch:
                closeSearchBar();
                break;
            case R.id.ivSearch:
                // Opening search focuses the field, forces the keyboard up and swaps the header
                // for the search bar; closeSearchBar undoes each of these steps.
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
                rlHeader.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                break;

        }
    }

    public void setSearchBar() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                if (userListAdapter != null) {
                    // The query is lower-cased with the device locale and trimmed before
                    // filtering; typing before the chat list loads does nothing, because there is
                    // no adapter yet.
                    String text = arg0.toString().toLowerCase(Locale.getDefault()).trim();
                    userListAdapter.getFilter().filter(text);
                }
            }
        });
    }

    /**
     * close search bar
     */
    public void closeSearchBar() {

        // to clear search text
        etSearch.setText("");
        // Clearing the text has already run afterTextChanged, so the adapter has been filtered
        // again with an empty query.
        etSearch.clearFocus();
        Utility.hideKeyboard(this);
        // visible header
        rlHeader.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
    }

    /**
     * check whether the search field has focus
     *
     * @return boolean
     */
    public boolean checkSearchFocus() {
        // Returns false if the view is not bound.
        if (etSearch != null) {
            return etSearch.isFocused();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // While the search field has focus, back only closes the search; otherwise the screen
        // finishes and the shared socket is closed.
        if (checkSearchFocus()) {
            closeSearchBar();
        } else {
            super.onBackPressed();
            if (socket != null) {
                socket.close();
            }
        }
    }

    @Override
    public void onItemClick(int position, String conversation_id, String name, String imgUrl, String canStudentMsg, String canStudentPost, String unreadMessageCount) {
        conversationId = conversation_id;
        // Zeroes the row's unread count locally and redraws before the chat is opened.
        list.get(position).setUnreadMessageCount(0);
        userListAdapter.notifyDataSetChanged();

        if (Utility.isNetworkConnectedSimple(mContext)) {
            // Both branches emit "join" and start ActivityGroupChat with the same extras. The only
            // difference is that a reconnect is attempted first when the flag is false, and join
            // is sent without waiting for it.
            if (isSocketConnected) {
                joinChat(conversationId);
                Intent intent = new Intent(this, ActivityGroupChat.class);
                intent.putExtra("conversation_id", conversation_id);
                intent.putExtra("name", name);
                intent.putExtra("url", imgUrl);
                intent.putExtra("canStudentMsg", canStudentMsg);
                intent.putExtra("canStudentPost", canStudentPost);
                intent.putExtra("unreadMessageCount", unreadMessageCount);
                startActivity(intent);
            } else {
                connectSocket();
                joinChat(conversationId);
                Intent intent = new Intent(this, ActivityGroupChat.class);
                intent.putExtra("conversation_id", conversation_id);
                intent.putExtra("name", name);
                intent.putExtra("url", imgUrl);
                intent.putExtra("canStudentMsg", canStudentMsg);
                intent.putExtra("canStudentPost", canStudentPost);
                intent.putExtra("unreadMessageCount", unreadMessageCount);
                startActivity(intent);
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    private void joinChat(String conversationId) {
        JSONObject object = new JSONObject();
        try {
            // The payload uses the same ".0"-stripped user id as user-connected, together with the
            // tapped conversation id.
            object.put("client_user_id", client_user_id.replace(".0", ""));
            object.put("conversation_id", conversationId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (socket != null)
            socket.emit("join", object);
    }
}
