/*
 * Shows one post in detail and lets the user like it, comment on it, reply to comments, share it
 * and delete it. getPostDetails loads the post over Retrofit and fills the header, like count,
 * attachment pager and comment list; follow-up calls reload comments or replies, or update like
 * counts, from the server's answer. A socket held statically by ActivityChatList pushes new
 * comments and replies live: joinPost subscribes to the post, listeners append incoming items, and
 * onDestroy removes every listener this screen registered. Replies rely on shared fields:
 * commentReply or commentReplySocket must store the parent id and target views before a reply sent
 * from ivSend can be redrawn into them.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.CommentListAdapter;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AttachmentAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.SuccessLikeResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Comment;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.PostDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Reaction;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Reaction__1;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.SentBy__1;
import com.gardanex.ingenium.yourcoaching.Model.response.repliescomment.CommentReplyResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.CommentListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CommentListener so that CommentListAdapter can hand reply actions on its rows back to
 * this activity.
 */
public class ActivityPostDetail extends BaseActivity implements CommentListener {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;
    @BindView(R.id.tvDateTime)
    AppCompatTextView tvDateTime;
    @BindView(R.id.tvLeftTitle)
    AppCompatTextView tvLeftTitle;
    @BindView(R.id.tvLeftTitleDesc)
    AppCompatTextView tvLeftTitleDesc;
    @BindView(R.id.civProfile)
    CircleImageView civProfile;
    @BindView(R.id.tvLeftName)
    AppCompatTextView tvLeftName;
    @BindView(R.id.rvAttachmentLeft)
    RecyclerView rvAttachmentLeft;
    @BindView(R.id.tvLikeCount)
    AppCompatTextView tvLikeCount;
    @BindView(R.id.tvCommentCount)
    AppCompatTextView tvCommentCount;
    private Context mContext;
    private List<Comment> commentList;
    @BindView(R.id.rvComment)
    RecyclerView rvComment;
    @BindView(R.id.llAddCommentLayout)
    RelativeLayout llAddCommentLayout;
    @BindView(R.id.etAddComment)
    AppCompatEditText etAddComment;
    @BindView(R.id.ivSend)
    AppCompatImageView ivSend;
    /**
     * client_user_id is the signed-in user read from shared preferences, while clientUserId comes
     * from the launching intent; the ivMenu case compares the two to decide whether the delete
     * menu is shown.
     */
    private String client_user_id, clientUserId;
    private String chat_id;
    private String conversation_id;
    @BindView(R.id.tvDelete)
    AppCompatTextView tvDelete;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.rlComment)
    LinearLayout rlComment;
    private CommentListAdapter commentListAdapter;
    @BindView(R.id.tvCount)
    AppCompatTextView tvCount;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    /**
     * Holds the count of reactions with id 1, taken from the post details and from each
     * addReactionToChat reply; it stays 0 if no such reaction is found.
     */
    private int likeCount = 0;
    /**
     * Set when the user starts a reply, and read by the ivSend case to choose between a reply and
     * a top-level comment; it goes back to false after each send.
     */
    private boolean replyComment = false;
    /**
     * Id of the comment being replied to; it is sent as the parent id when replyComment is true.
     */
    private String parent_comment_id;
    /**
     * Together with textView and mainLayout, this is the reply container of the adapter row that
     * commentReply or commentReplySocket last targeted; addCommentToPost and getRepliesOfComment
     * redraw replies into these views.
     */
    private LinearLayout linearLayout;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.llComments)
    LinearLayout llComments;
    @BindView(R.id.llLike)
    LinearLayout llLike;
    private AppCompatTextView textView;
    private LinearLayout mainLayout;
    /**
     * Last comment passed to watchComment from the View Replies button; onBackPressed unwatches
     * it.
     */
    private String postCommentId;
    /**
     * Kept in fields so that onDestroy can detach exactly these listeners from the shared socket.
     */
    private Emitter.Listener socketConnectedListener, postCommentsListener;
    /**
     * Grows by one listener for each addCommentLayout call while a socket exists; onDestroy
     * removes them all from the socket and then empties the list.
     */
    public final List<Emitter.Listener> replyListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        ButterKnife.bind(this);
        mContext = this;
        commentList = new ArrayList<>();
        // If the preference is missing, the default is the key text itself.
        client_user_id = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE)
                .getString("client_user_id", "client_user_id");
        chat_id = getIntent().getStringExtra("chat_id");
        conversation_id = getIntent().getStringExtra("conversation_id");
        clientUserId = getIntent().getStringExtra("client_user_id");
        // The details request starts before the socket listeners are attached; its response
        // replaces commentList, so any comment that arrives by socket before it is wiped out.
        getPostDetails(client_user_id, chat_id, conversation_id);
        // All three callbacks are empty, so typing has no effect on the screen.
        etAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // After every (re)connection the socket announces the user again and rejoins this post's
        // room, so live comments keep arriving after a reconnect.
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.on("socket-connected", socketConnectedListener = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("---->", args.toString());
                    JSONObject obj = (JSONObject) args[0];
                    checkUserConnected();
                    joinPost();
                }
            });
        }

        if (ActivityChatList.socket != null) {
            // Turns each pushed comment into a Comment model with no reactions and no replies,
            // then appends it to the list the adapter shows.
            ActivityChatList.socket.on("postComments", postCommentsListener = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("comment---->", args.toString());
                    JSONObject obj = (JSONObject) args[0];
                    String commentTxt = obj.optString("comment_text");
                    String parent_comment_id = obj.optString("parent_comment_id");
                    String post_comments_id = obj.optString("post_comments_id");
                    String chat_id = obj.optString("chat_id");
                    String created_at = obj.optString("created_at");
                    // sent_by must be present, or the calls on sentBy below throw.
                    JSONObject sentBy = obj.optJSONObject("sent_by");
                    String first_name = sentBy.optString("first_name");
                    String last_name = sentBy.optString("last_name");
                    String client_user_id = sentBy.optString("client_user_id");
                    String display_picture = sentBy.optString("display_picture");
                    List<Reaction> reactionList = new ArrayList<>();
                    Comment comment = new Comment();
                    comment.setCommentText(commentTxt);
                    comment.setCreatedAt(created_at);
                    comment.setHasUserReacted(false);
                    comment.setNoOfReplies(0);
                    // post_comments_id and the sender's client_user_id must be integer strings;
                    // Integer.valueOf throws NumberFormatException on anything else, such as an
                    // empty string.
                    comment.setPostCommentsId(Integer.valueOf(post_comments_id));
                    comment.setPostCommentsPostCommentsId(parent_comment_id);
                    comment.setReactions(reactionList);
                    SentBy__1 sentBy__1 = new SentBy__1();
                    sentBy__1.setClientUserId(Integer.valueOf(client_user_id));
                    sentBy__1.setDisplayPicture(display_picture);
                    sentBy__1.setFirstName(first_name);
                    sentBy__1.setLastName(last_name);
                    comment.setSentBy(sentBy__1);
                    // Socket callbacks run off the main thread, so the list change and adapter
                    // refresh are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Adding at index size() appends, so live comments land after the
                            // loaded ones; before the adapter exists the comment only sits in the
                            // list until the details response clears it.
                            commentList.add(commentList.size(), comment);
                            if (commentListAdapter != null) {
                                commentListAdapter.notifyDataSetChanged();
                            }

                        }
                    });


                }
            });
        }
        // Joins the room right away as well, covering a socket that is already connected and will
        // not fire socket-connected again.
        joinPost();
    }


    /**
     * Announces this user to the socket server under user-connected.
     */
    private void checkUserConnected() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Strips ".0" so that a stored value like "42.0" is sent as "42"; replace removes
            // every occurrence, not just a trailing one.
            jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("user-connected", jsonObject);
        }
    }

    /**
     * Subscribes the socket to events for this post under chat_id; leavePost below sends the
     * matching leave event.
     */
    private void joinPost() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chat_id", chat_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("joinPost", jsonObject);
        }
    }

    /**
     * Unsubscribes from this post's room; it is called only from onBackPressed.
     */
    private void leavePost() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chat_id", chat_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("leave", jsonObject);
        }
    }


    /**
     * Asks the server to push events for one comment; it runs each time a View Replies button is
     * tapped.
     */
    private void watchComment(String post_comment_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("post_comments_id", post_comment_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("watchComment", jsonObject);
        }
    }

    /**
     * Stops pushes for a comment. With a null id, org.json put drops the key, so the payload is an
     * empty object.
     */
    private void unWatchComment(String post_comment_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("post_comments_id", post_comment_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("unWatchComment", jsonObject);
        }
    }


    /**
     * Fetches the post for this user, post and conversation, then binds every header view, builds
     * the comment adapter and sets up the attachment pager. With no network it only shows a toast
     * and leaves pbLoad hidden.
     */
    private void getPostDetails(String client_user_id, String chat_id, String conversation_id) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<PostDetailResponse> postDetailResponseCall = new RetroClient().getApiService(mContext).getPostDetails(client_user_id, chat_id, conversation_id);
            postDetailResponseCall.enqueue(new Callback<PostDetailResponse>() {
                @Override
                public void onResponse(Call<PostDetailResponse> call, Response<PostDetailResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        // Both flags arrive as strings and are compared to "true" without regard
                        // to case, so "TRUE" shows the section and anything else hides it; a null
                        // flag would throw here.
                        if (response.body().getResult().getCommentsEnabled().equalsIgnoreCase("true")) {
                            llComments.setVisibility(View.VISIBLE);
                        } else {
                            llComments.setVisibility(View.GONE);
                        }
                        if (response.body().getResult().getReactionsEnabled().equalsIgnoreCase("true")) {
                            llLike.setVisibility(View.VISIBLE);
                        } else {
                            llLike.setVisibility(View.GONE);
                        }
                        // createdAt must be a numeric string, since Long.parseLong throws on
                        // anything else; Utility then formats it for the device's time zone.
                        tvDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(response.body().getResult().getCreatedAt())));
                        tvLeftTitle.setText(response.body().getResult().getTitle());
                        // A null or blank description hides the view instead of showing an empty
                        // line.
                        if (response.body().getResult().getText() != null && !response.body().getResult().getText().trim().equalsIgnoreCase("")) {
                            tvLeftTitleDesc.setText(response.body().getResult().getText());
                        } else {
                            tvLeftTitleDesc.setVisibility(View.GONE);
                        }
                        tvLeftName.setText(response.body().getResult().getSentBy().getFirstName() + " " + response.body().getResult().getSentBy().getLastName());
                        try {
                            if (response.body().getResult().getSentBy().getDisplayPicture() != null) {
                                if (!response.body().getResult().getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                                    // Loads the avatar only for a non-empty URL; exceptions from
                                    // the image call are caught so a bad URL cannot stop the rest
                                    // of the binding.
                                    PicassoProvider.get().load(response.body().getResult().getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder)
                                            .error(R.drawable.image_place_holder)
                                            .into(civProfile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Filled heart when the user has reacted, outline heart otherwise;
                        // addReactionToChat uses the same rule later.
                        if (response.body().getResult().getHasUserReacted()) {
                            tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                        } else {
                            tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                        }

                        // Takes the count from the first reaction whose id is 1 and stops there;
                        // if none matches, tvLikeCount keeps its layout text and likeCount stays
                        // as it was.
                        for (int i = 0; i < response.body().getResult().getReactions().size(); i++) {
                            if (response.body().getResult().getReactions().get(i).getReactionId() == 1) {
                                likeCount = response.body().getResult().getReactions().get(i).getNoOfReactions();
                                tvLikeCount.setText("" + response.body().getResult().getReactions().get(i).getNoOfReactions());
                                break;
                            }
                        }
                        // A null comment count is shown as "0".
                        if (response.body().getResult().getNoOfComments() != null) {
                            tvCommentCount.setText("" + response.body().getResult().getNoOfComments());
                        } else {
                            tvCommentCount.setText("0");
                        }
                        // Replaces rather than appends, so reloading the details never duplicates
                        // comments.
                        if (commentList.size() > 0) {
                            commentList.clear();
                        }
                        commentList.addAll(response.body().getResult().getComments());
                        // Creates a new adapter each time the details load, over the same
                        // commentList instance.
                        setCommentAdapter();


                        // Attachments scroll sideways, and PagerSnapHelper snaps one item into
                        // place per swipe, like pages.
                        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                        rvAttachmentLeft.setLayoutManager(linearLayoutManager);
                        PagerSnapHelper snapHelper = new PagerSnapHelper();
                        snapHelper.attachToRecyclerView(rvAttachmentLeft);
                        // The adapter also gets tvCount, the creation time and the "post_detail"
                        // mode string; what it does with them is up to AttachmentAdapter.
                        AttachmentAdapter attachmentAdapter = new AttachmentAdapter(mContext, response.body().getResult().getAttachmentsArray(), response.body().getResult().getCreatedAt(), tvCount, "post_detail");
                        rvAttachmentLeft.setAdapter(attachmentAdapter);
                        // Starts the counter at the first page, e.g. three attachments show "1/3";
                        // with none the counter is hidden.
                        if (response.body().getResult().getAttachmentsArray().size() > 0) {
                            tvCount.setText("1/" + response.body().getResult().getAttachmentsArray().size());
                        } else {
                            tvCount.setVisibility(View.GONE);
                        }
                        // Rewrites the counter on every scroll-state change from the last visible
                        // position: after snapping to the third of three it reads "3/ 3", with a
                        // space after the slash, unlike the first label.
                        rvAttachmentLeft.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                int noOfItems = linearLayoutManager.getItemCount();
                                int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                                int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                                tvCount.setText((lastVisible + 1) + "/ " + noOfItems);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });


                    } else {
                        // A failed status or empty body only shows a toast; pbLoad was already
                        // hidden above.
                        Utility.showToast(mContext, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<PostDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Builds the comment adapter for commentList and registers this activity as its listener,
     * which routes reply actions to commentReply and commentReplySocket.
     */
    private void setCommentAdapter() {
        // Scrolling is switched off in both directions on the list itself, so it does not scroll
        // inside its own bounds.
        rvComment.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // The adapter also gets the signed-in user id and the shared progress bar; how it uses
        // them is up to CommentListAdapter.
        commentListAdapter = new CommentListAdapter(mContext, commentList, client_user_id, pbLoad);
        rvComment.setAdapter(commentListAdapter);
        commentListAdapter.setClickListener(this);
    }

    /**
     * Inflates one comment row, binds its text, time, like state and avatar, wires its like, reply
     * and view-replies buttons, subscribes to replies for that comment, and appends the row to
     * llComment. Reply rows come back through here with isReply true, and each call registers
     * another socket listener.
     */
    public void addCommentLayout(LinearLayout llComment, Context context, String commentTxt, String name, String imgUrl, String post_comment_id, List<Reaction> reactionList, boolean hasUserReacted, int noOfReplies, boolean isReply, String created_at) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so layout parameters from the XML root are not applied
        // until addView attaches it.
        final View convertView = inflater.inflate(R.layout.post_comment_layout, null);
        CircleImageView civCommentProfile = (CircleImageView) convertView.findViewById(R.id.civCommentProfile);

        AppCompatTextView tvRecentCommentUser = convertView.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = convertView.findViewById(R.id.tvRecentCommentDesc);
        AppCompatTextView tvLikeComment = convertView.findViewById(R.id.tvLikeComment);
        AppCompatTextView tvReplyComment = convertView.findViewById(R.id.tvReplyComment);
        AppCompatTextView tvViewReply = convertView.findViewById(R.id.tvViewReply);
        AppCompatTextView tvCommentTime = convertView.findViewById(R.id.tvCommentTime);
        LinearLayout llCommentReply = convertView.findViewById(R.id.llCommentReply);
        // INVISIBLE keeps the reply button's space, so reply rows line up with top-level rows but
        // cannot be replied to.
        if (isReply) {
            tvReplyComment.setVisibility(View.INVISIBLE);
        } else {
            tvReplyComment.setVisibility(View.VISIBLE);
        }
        tvRecentCommentUser.setText(name);
        tvRecentCommentDesc.setText(commentTxt);
        // created_at must be numeric, as in the header, or Long.parseLong throws.
        tvCommentTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(created_at)));
        if (noOfReplies == 0) {
            tvViewReply.setVisibility(View.GONE);
        } else {
            tvViewReply.setVisibility(View.VISIBLE);
        }
        // Shows the count of reactions with id 1 when it is above 0, and "Like" when it is 0; with
        // no such reaction the layout text stays.
        for (int i = 0; i < reactionList.size(); i++) {
            if (reactionList.get(i).getReactionId() == 1) {
                int count = reactionList.get(i).getNoOfReactions();
                if (count > 0) {
                    tvLikeComment.setText("" + count);
                } else {
                    tvLikeComment.setText("Like");
                }
                break;
            }
        }
        if (hasUserReacted) {
            tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
        } else {
            tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
        }
        try {
            if (imgUrl != null) {
                if (!imgUrl.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(imgUrl).placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(civCommentProfile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The click updates only this row's label from the server's reply to addReactionToComment.
        tvLikeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReactionToComment(post_comment_id, tvLikeComment);

            }
        });

        // Sets up a reply to this row's comment and toggles the input bar, so a second tap hides
        // it again. When the comment already has replies, they are reloaded into this row.
        tvReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyComment = true;
                parent_comment_id = post_comment_id;
                if (llAddCommentLayout.getVisibility() == View.VISIBLE) {
                    llAddCommentLayout.setVisibility(View.GONE);
                } else {
                    llAddCommentLayout.setVisibility(View.VISIBLE);
                }
                if (noOfReplies > 0) {
                    llCommentReply.removeAllViews();
                    getRepliesOfComment(parent_comment_id, llCommentReply, tvViewReply);
                    tvViewReply.setVisibility(View.VISIBLE);
                }
            }
        });

        // The button's own text carries the state: "Hide Replies" clears the replies and resets
        // the label, and anything else loads them, after which getRepliesOfComment sets "Hide
        // Replies".
        tvViewReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Watches the comment on both show and hide, and postCommentId always holds the
                // latest one, so onBackPressed unwatches only that comment.
                watchComment(post_comment_id);
                postCommentId = post_comment_id;
                if (tvViewReply.getText().toString().equalsIgnoreCase("Hide Replies")) {
                    llCommentReply.removeAllViews();
                    tvViewReply.setText("View Replies");
                } else {
                    llCommentReply.removeAllViews();
                    getRepliesOfComment(post_comment_id, llCommentReply, tvViewReply);
                }
            }
        });

        // Each row listens to every onReplyToComment event and keeps only those whose parent id
        // equals its own comment id, e.g. a row for comment "15" ignores a reply whose parent is
        // "16".
        if (ActivityChatList.socket != null) {
            Emitter.Listener replyListener = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject obj = (JSONObject) args[0];
                    String comment_text = obj.optString("comment_text");
                    String parent_comment_id = obj.optString("parent_comment_id");
                    if (!post_comment_id.equals(parent_comment_id)) {
                        return;
                    }
                    String post_comments_id = obj.optString("post_comments_id");
                    String chat_id = obj.optString("chat_id");
                    String created_at = obj.optString("created_at");
                    JSONObject sentBy = obj.optJSONObject("sent_by");
                    // sent_by must be present, or these lookups throw.
                    String first_name = sentBy.optString("first_name");
                    String last_name = sentBy.optString("last_name");
                    String client_user_id = sentBy.optString("client_user_id");
                    String display_picture = sentBy.optString("display_picture");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Reaction> reactionList = new ArrayList<>();
                            // The reply is drawn as a reply row with no reactions, no replies and
                            // a blank like state, appended to this row's reply container.
                            addCommentLayout(llCommentReply, mContext, comment_text, first_name + " " + last_name, display_picture, post_comments_id, reactionList, false, 0, true, created_at);
                        }
                    });

                }
            };
            // Stored so that onDestroy can detach it; the socket keeps it until then.
            replyListeners.add(replyListener);
            ActivityChatList.socket.on("onReplyToComment", replyListener);
        }

        llComment.addView(convertView);
    }


    /**
     * ButterKnife sends clicks on all listed views here, and the switch picks the action by view
     * id.
     */
    @OnClick({R.id.ivBack, R.id.ivDelete, R.id.ivShare, R.id.tvCommentCount, R.id.tvLikeCount, R.id.tvDelete, R.id.ivMenu, R.id.ivSend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            // Both delete controls call the same API without asking first.
            case R.id.ivDelete:
            case R.id.tvDelete:
                callDeleteApi(chat_id);
                break;
            case R.id.ivShare:
                // Shares plain text made from the poster's name, the app name, the title, the
                // description and a store link built from this app's package name.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, tvLeftTitle.getText().toString());
                intent.putExtra(Intent.EXTRA_TEXT, tvLeftName.getText().toString() + " " +
                        "has shared a post on" + " "
                        + mContext.getResources().getString(R.string.app_name)
                        + "\n"
                        + tvLeftTitle.getText().toString() + "\n" +
                        tvLeftTitleDesc.getText().toString() + "\n"
                        + "\n" + "To view more details of the discussion please" + " " + "download the application through this link:"
                        + "\n" + "https://play.google.com/store/apps/details?id="+getPackageName()+"\n\n");
                startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.share_using)));
                break;
            // Tapping the comment count shows or hides the input bar.
            case R.id.tvCommentCount:
                if (llAddCommentLayout.getVisibility() == View.VISIBLE) {
                    llAddCommentLayout.setVisibility(View.GONE);
                } else {
                    llAddCommentLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvLikeCount:
                addReactionToChat();
                break;
            case R.id.ivMenu:
                // Both ids are parsed as floats, so "5" and "5.0" compare equal (5.0f == 5.0f); a
                // missing or non-numeric id throws NumberFormatException here.
                if (Float.parseFloat(clientUserId) == Float.parseFloat(client_user_id)) {
                    PopupMenu popup = new PopupMenu(mContext, ivMenu);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        // Any menu item shows its title as a toast and then deletes the post.
                        public boolean onMenuItemClick(MenuItem item) {
                            Utility.showToast(mContext, item.getTitle() + "");
                            callDeleteApi(chat_id);
                            return true;
                        }
                    });

                    popup.show(); //showing popup menu
                }

                break;
            case R.id.ivSend:
                // Only an exactly empty field is rejected; the text is trimmed later, when
                // addCommentToPost builds the request.
                if (!etAddComment.getText().toString().equalsIgnoreCase("")) {
                    // A reply sends the stored parent id; a top-level comment sends an empty
                    // parent id.
                    if (replyComment) {
                        addCommentToPost(parent_comment_id, replyComment);
                    } else {
                        addCommentToPost("", replyComment);
                    }
                    replyComment = false;
                    // Must come after addCommentToPost, which reads etAddComment synchronously
                    // while building the call; clearing it first would send an empty comment.
                    etAddComment.setText("");
                } else {
                    Utility.showToast(mContext, "Add a comment");
                }
                break;
        }
    }

    /**
     * The chat_id parameter hides the field of the same name, while conversation_id and
     * client_user_id come from fields. Either server answer opens openPopup, whose Okay button
     * closes the screen; a network failure is only logged.
     */
    private void callDeleteApi(String chat_id) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            Call<SuccessResponse> successResponseCall = new RetroClient().getApiService(mContext).deleteChat(conversation_id, chat_id, client_user_id);
            successResponseCall.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        openPopup("Post deleted successfully");
                    } else {
                        openPopup("Post not deleted.");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Shows msg as a dialog title. Okay dismisses it and finishes the activity, while cancelling
     * only dismisses it and the screen stays open.
     */
    private void openPopup(String msg) {
        final AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext, R.style.DialogCustomThemeNew);
        builder1.setTitle(msg);
        builder1.setPositiveButton(
                "Okay",
                (dialog, id) -> {
                    dialog.dismiss();
                    finish();
                });
        builder1.setOnCancelListener(dialog -> dialog.dismiss());
        builder1.show();
    }

    /**
     * Sends the trimmed input as a new comment under parent_comment_id, with an empty parent for
     * top-level comments. On success a reply reloads the replies into linearLayout and textView
     * and shows mainLayout, and a top-level comment reloads the whole list.
     */
    private void addCommentToPost(String parent_comment_id, boolean replyComment) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<SuccessResponse> successResponseCall = new RetroClient().getApiService(mContext).addCommentToPost(parent_comment_id, etAddComment.getText().toString().trim(), chat_id, client_user_id);
            successResponseCall.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    // Exceptions thrown while updating views are caught and only printed, and
                    // pbLoad has already been hidden.
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            if (replyComment) {
                                getRepliesOfComment(parent_comment_id, linearLayout, textView);
                                mainLayout.setVisibility(View.VISIBLE);
                            } else {
                                getCommentsOfPost(replyComment);
                            }
                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Sends "1" as the first argument along with the conversation, post and user, then shows the
     * count and reacted state from the server's reply rather than changing them locally.
     */
    private void addReactionToChat() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<SuccessLikeResponse> successResponseCall =
                    new RetroClient().getApiService(mContext).addReactionToChat("1", conversation_id, chat_id, client_user_id);
            successResponseCall.enqueue(new Callback<SuccessLikeResponse>() {
                @Override
                public void onResponse(Call<SuccessLikeResponse> call, Response<SuccessLikeResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            tvLikeCount.setText("" + response.body().getNoOfReactions());
                            if (response.body().getHasUserReacted()) {
                                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                            } else {
                                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                            }
                            likeCount = response.body().getNoOfReactions();
                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SuccessLikeResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Like addReactionToChat but for one comment: the row's label shows the returned count, even
     * 0, and its heart follows the returned reacted state.
     */
    private void addReactionToComment(String post_comments_id, AppCompatTextView tvLikeComment) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<SuccessLikeResponse> successResponseCall =
                    new RetroClient().getApiService(mContext).addReactionToComment("1", post_comments_id, client_user_id);
            successResponseCall.enqueue(new Callback<SuccessLikeResponse>() {
                @Override
                public void onResponse(Call<SuccessLikeResponse> call, Response<SuccessLikeResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            tvLikeComment.setText("" + response.body().getNoOfReactions());
                            if (response.body().getHasUserReacted()) {
                                tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                            } else {
                                tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                            }
                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SuccessLikeResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Loads all replies to one comment and redraws them as reply rows in llCommentReply. The
     * textView field is updated too, so it must already have been set by commentReply or
     * commentReplySocket; if not, the exception is caught and no replies are drawn.
     */
    private void getRepliesOfComment(String post_comments_id, LinearLayout llCommentReply, AppCompatTextView tvViewReply) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<CommentReplyResponse> commentReplyResponseCall = new RetroClient().getApiService(mContext).getRepliesOfComment(client_user_id, post_comments_id);
            commentReplyResponseCall.enqueue(new Callback<CommentReplyResponse>() {
                @Override
                public void onResponse(Call<CommentReplyResponse> call, Response<CommentReplyResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Both the passed button and the stored textView show "Hide Replies",
                            // which the View Replies click handler reads as its state.
                            tvViewReply.setText("Hide Replies");
                            textView.setText("Hide Replies");
                            textView.setVisibility(View.VISIBLE);
                            List<Comment> commentReplyList = new ArrayList<>();
                            if (commentReplyList.size() > 0) {
                                commentReplyList.clear();
                            }
                            commentReplyList.addAll(response.body().getResult());
                            // Clears the container right before adding, so repeated loads never
                            // stack duplicate rows; each addCommentLayout call also registers
                            // another reply listener on the socket.
                            llCommentReply.removeAllViews();
                            for (int i = 0; i < commentReplyList.size(); i++) {
                                addCommentLayout(llCommentReply, mContext, commentReplyList.get(i).getCommentText(), commentReplyList.get(i).getSentBy().getFirstName() + " " + commentReplyList.get(i).getSentBy().getLastName(), commentReplyList.get(i).getSentBy().getDisplayPicture(), String.valueOf(commentReplyList.get(i).getPostCommentsId()), commentReplyList.get(i).getReactions(), commentReplyList.get(i).getHasUserReacted(), commentReplyList.get(i).getNoOfReplies(), true, commentReplyList.get(i).getCreatedAt());
                            }

                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CommentReplyResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Reloads the post's top-level comments and refreshes the existing adapter in place; it
     * expects setCommentAdapter to have run, since commentListAdapter is used without a null check
     * and an exception would only be printed.
     */
    private void getCommentsOfPost(boolean replyComment) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            // The two middle arguments are sent as null, with only the user and the post given.
            Call<CommentReplyResponse> commentReplyResponseCall = new RetroClient().getApiService(mContext).getCommentsOfPost(client_user_id, null, null, chat_id);
            commentReplyResponseCall.enqueue(new Callback<CommentReplyResponse>() {
                @Override
                public void onResponse(Call<CommentReplyResponse> call, Response<CommentReplyResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Replaces the list contents, so comments that came in by socket are
                            // replaced by the server's copy.
                            if (commentList.size() > 0) {
                                commentList.clear();
                            }
                            commentList.addAll(response.body().getResult());
                            commentListAdapter.notifyDataSetChanged();
                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CommentReplyResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Detaches every listener this screen put on the shared socket, so that after the activity is
     * gone none of them still updates its views or lists.
     */
    @Override
    protected void onDestroy() {
        ActivityChatList.offListener("socket-connected", socketConnectedListener);
        ActivityChatList.offListener("postComments", postCommentsListener);
        for (Emitter.Listener listener : replyListeners) {
            ActivityChatList.offListener("onReplyToComment", listener);
        }
        replyListeners.clear();
        super.onDestroy();
    }

    /**
     * Leaves the post's room and stops watching the last viewed comment after the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        leavePost();
        unWatchComment(postCommentId);
    }

    /**
     * Called by CommentListAdapter when a row's reply button is tapped: it marks the next send as
     * a reply, remembers the parent id and the row's reply views for addCommentToPost, clears the
     * shown replies and toggles the input bar.
     */
    @Override
    public void commentReply(String post_comments_id, LinearLayout llCommentReply, AppCompatTextView tvViewReply, LinearLayout mainLayout) {
        replyComment = true;
        parent_comment_id = post_comments_id;
        linearLayout = llCommentReply;
        this.mainLayout = mainLayout;
        textView = tvViewReply;
        llCommentReply.removeAllViews();
        if (llAddCommentLayout.getVisibility() == View.VISIBLE) {
            llAddCommentLayout.setVisibility(View.GONE);
        } else {
            llAddCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by CommentListAdapter to show a comment's replies: it stores the same targets as
     * commentReply but leaves replyComment unchanged, shows mainLayout and loads the replies, so
     * later sends from ivSend stay top-level.
     */
    @Override
    public void commentReplySocket(String post_comments_id, LinearLayout llCommentReply, AppCompatTextView tvViewReply, LinearLayout mainLayout, int commentCount) {
        parent_comment_id = post_comments_id;
        linearLayout = llCommentReply;
        this.mainLayout = mainLayout;
        textView = tvViewReply;
        llCommentReply.removeAllViews();
        mainLayout.setVisibility(View.VISIBLE);
        getRepliesOfComment(parent_comment_id, llCommentReply, tvViewReply);
    }
}
