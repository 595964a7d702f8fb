/*
 * Shows a post's top-level comments in a RecyclerView and lets the user like them, open a reply
 * box, and expand or collapse their replies. onBindViewHolder fills each row from its Comment and
 * wires three taps: like goes to addReactionToComment, reply hands the row's views to the
 * CommentListener and may fetch replies, and View/Hide Replies toggles the reply list. Replies
 * come from getRepliesOfComment, which inflates one row per reply through addCommentLayout into
 * the parent row's llCommentReply. Both network calls share one ProgressBar and the client user id
 * given to the constructor. Each reply row also listens on the chat socket for new replies and
 * passes them to the listener on the UI thread.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityPostDetail;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.SuccessLikeResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Comment;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Reaction;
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

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, and read by position on every bind and tap, so the owner must
     * notify the adapter after changing it.
     */
    private List<Comment> commentList;
    private LayoutInflater mInflater;
    private Context mContext;
    private CommentListener listener;
    /**
     * One spinner shared by the like and reply requests: each request shows it when sent and hides
     * it on any result, so with two in flight the first to finish hides it.
     */
    private ProgressBar pbLoad;
    /**
     * Sent with every reaction and reply request as the acting user.
     */
    private String client_user_id;
    /**
     * Written when Reply is tapped and passed to getRepliesOfComment, whose parameter of the same
     * name shadows it.
     */
    private String parent_comment_id;


    public CommentListAdapter(Context context, List<Comment> commentList,
        String client_user_id, ProgressBar progressBar) {
        this.mContext = context;
        this.commentList = commentList;
        this.client_user_id = client_user_id;
        this.pbLoad = progressBar;
        // Built once from the context and reused for every row this adapter creates.
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Optional; every call into it is null-checked, so without it reply taps and socket events
     * just skip the callback.
     */
    public void setClickListener(CommentListener listener) {
        this.listener= listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Rows are recycled, so the previous comment's text and reply rows are wiped first;
        // tvLikeComment keeps "Like" unless a like count is found below.
        holder.clearView();
        holder.tvRecentCommentUser.setText(commentList.get(position).getSentBy().getFirstName()+" "+commentList.get(position).getSentBy().getLastName());
        holder.tvRecentCommentDesc.setText(commentList.get(position).getCommentText());
        // createdAt must be a numeric string; Long.parseLong throws NumberFormatException on
        // anything else, and nothing here catches it.
        holder.tvCommentTime.setText(""+ Utility.getDateCurrentTimeZone(mContext, Long.parseLong(commentList.get(position).getCreatedAt()))+"");
        if (commentList.get(position).getNoOfReplies() == 0) {
            holder.tvViewReply.setVisibility(View.GONE);
        } else {
            holder.tvViewReply.setVisibility(View.VISIBLE);
        }
        // Only the reaction with id 1 counts as a like, and the first match ends the loop.
        // Example: reactions [{id 2, 5}, {id 1, 3}] show "3"; an id-1 entry with 0 shows "Like",
        // and with no id-1 entry clearView's "Like" stays.
        for (int k = 0; k < commentList.get(position).getReactions().size(); k++) {
            if (commentList.get(position).getReactions().get(k).getReactionId() == 1) {
                int totalLikes = commentList.get(position).getReactions().get(k).getNoOfReactions();
                if (totalLikes > 0) {
                    holder.tvLikeComment.setText(totalLikes + "");
                } else {
                    holder.tvLikeComment.setText("Like");
                }
                break;
            }
        }

        // Set on every bind, so a recycled row never keeps the last comment's heart icon.
        if (commentList.get(position).getHasUserReacted()) {
            holder.tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
        } else {
            holder.tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
        }

        try {
            if (commentList.get(position).getSentBy().getDisplayPicture() != null && !commentList.get(position).getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(commentList.get(position).getSentBy().getDisplayPicture())
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male).into(holder.civCommentProfile);
            } else {
                // Cancels any load still pending for this recycled image view, so an earlier
                // comment's picture cannot arrive after the placeholder is set.
                PicassoProvider.get().cancelRequest(holder.civCommentProfile);
                holder.civCommentProfile.setImageResource(R.drawable.profile_male);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lambda captures this bind's position and reads the comment id only when tapped.
        holder.tvLikeComment.setOnClickListener(view -> addReactionToComment(String.valueOf(commentList.get(position).getPostCommentsId()), holder.tvLikeComment));
        holder.tvReplyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the listener runs; the fetch below uses this value.
                parent_comment_id = String.valueOf(commentList.get(position).getPostCommentsId());
                if (listener != null) {
                    // The listener gets this row's reply container, toggle and llMain so it can
                    // change them directly.
                    listener.commentReply(String.valueOf(commentList.get(position).getPostCommentsId()), holder.llCommentReply, holder.tvViewReply, holder.llMain);
                }
                // Replies are fetched here only when the comment has some; the container is
                // cleared first so a second Reply tap does not stack a duplicate set.
                if (commentList.get(position).getNoOfReplies() > 0) {
                    holder.llCommentReply.removeAllViews();
                    getRepliesOfComment(parent_comment_id, holder.llCommentReply, holder.tvViewReply, position);
                    holder.tvViewReply.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.tvViewReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emitted on both show and hide, and only when the chat socket exists.
                watchComment(String.valueOf(commentList.get(position).getPostCommentsId()));
                // The toggle state is the button text itself: it becomes "Hide Replies" only after
                // a successful fetch, so a failed fetch leaves "View Replies" and the next tap
                // tries again.
                if (holder.tvViewReply.getText().toString().equalsIgnoreCase("Hide Replies")) {
                    holder.llCommentReply.removeAllViews();
                    holder.llMain.setVisibility(View.GONE);
                    holder.tvViewReply.setText("View Replies");
                } else {
                    holder.llMain.setVisibility(View.VISIBLE);
                    holder.llCommentReply.removeAllViews();
                    getRepliesOfComment(String.valueOf(commentList.get(position).getPostCommentsId()), holder.llCommentReply, holder.tvViewReply, position);
                }
            }
        });
    }


    /**
     * Sends a watchComment event whose payload carries the comment id under post_comments_id; does
     * nothing when ActivityChatList.socket is null.
     */
    private void watchComment(String post_comment_id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("post_comments_id", post_comment_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("watchComment", obj);
        }
    }

    @Override
    public int getItemCount() {
        // One item per top-level comment; replies are child views inside a row, not adapter items.
        return commentList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civCommentProfile;
        AppCompatTextView tvRecentCommentUser;
        AppCompatTextView tvRecentCommentDesc;
        AppCompatTextView tvLikeComment;
        AppCompatTextView tvReplyComment;
        AppCompatTextView tvViewReply;
        AppCompatTextView tvCommentTime;
        LinearLayout llCommentReply;
        LinearLayout llMain;

        ViewHolder(View itemView) {
            super(itemView);
            civCommentProfile = (CircleImageView) itemView.findViewById(R.id.civCommentProfile);
            tvRecentCommentUser = (AppCompatTextView) itemView.findViewById(R.id.tvRecentCommentUser);
            tvRecentCommentDesc = itemView.findViewById(R.id.tvRecentCommentDesc);
            tvLikeComment = itemView.findViewById(R.id.tvLikeComment);
            tvReplyComment = itemView.findViewById(R.id.tvReplyComment);
            tvViewReply = itemView.findViewById(R.id.tvViewReply);
            tvCommentTime = itemView.findViewById(R.id.tvCommentTime);
            llCommentReply = itemView.findViewById(R.id.llCommentReply);
            llMain = itemView.findViewById(R.id.llMain);
        }

        /**
         * Only texts and reply rows are reset here; onBindViewHolder sets the toggle's visibility
         * and the heart icon itself.
         */
        public void clearView() {
            tvRecentCommentDesc.setText("");
            tvLikeComment.setText("Like");
            tvRecentCommentUser.setText("");
            tvReplyComment.setText("Reply");
            tvCommentTime.setText("");
            llCommentReply.removeAllViews();
            tvViewReply.setText("View Replies");
        }
    }


    public void showItem(int position) {

    }

    /**
     * Sends reaction id "1", the id onBindViewHolder reads as likes, for this comment and user,
     * then shows the returned count and heart state on the given view. When offline it only shows
     * a toast.
     */
    private void addReactionToComment(String post_comment_id, AppCompatTextView tvLikeComment) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).addReactionToComment("1", post_comment_id, client_user_id).enqueue(new Callback<SuccessLikeResponse>() {
                @Override
                public void onResponse(Call<SuccessLikeResponse> call, Response<SuccessLikeResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // The server's count is shown as-is, replacing any "Like" text.
                            tvLikeComment.setText(response.body().getNoOfReactions() + "");
                            if (response.body().getHasUserReacted()) {
                                tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                            } else {
                                tvLikeComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                            }
                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } catch (Exception e) {
                        // An exception while updating the view is logged, leaving the row as it
                        // was.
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
     * Fetches one comment's replies and appends a row for each into llCommentReply; callers clear
     * the container first. position is passed through so socket callbacks on those rows can name
     * the parent row.
     */
    private void getRepliesOfComment(String parent_comment_id, LinearLayout llCommentReply, AppCompatTextView tvViewReply, int position) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).getRepliesOfComment(client_user_id, parent_comment_id).enqueue(new Callback<CommentReplyResponse>() {
                @Override
                public void onResponse(Call<CommentReplyResponse> call, Response<CommentReplyResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Set before the rows are added; this text is what the View/Hide
                            // toggle in onBindViewHolder checks.
                            tvViewReply.setText("Hide Replies");
                            List<Comment> replyCommentList = new ArrayList<>();
                            if (replyCommentList.size() > 0) {
                                replyCommentList.clear();
                            }
                            replyCommentList.addAll(response.body().getResult());
                            // Each reply is added with isReply true, so its own Reply button is
                            // hidden. An exception on one reply, such as a non-numeric createdAt,
                            // is caught below and skips the rest of the list.
                            for (int i = 0; i < replyCommentList.size(); i++) {
                                addCommentLayout(llCommentReply, mContext, replyCommentList.get(i).getCommentText(),
                                    replyCommentList.get(i).getSentBy().getFirstName() + " " + replyCommentList.get(i).getSentBy().getLastName(),
                                    replyCommentList.get(i).getSentBy().getDisplayPicture(), String.valueOf(replyCommentList.get(i).getPostCommentsId()),
                                    replyCommentList.get(i).getReactions(), replyCommentList.get(i).getHasUserReacted(),
                                    replyCommentList.get(i).getNoOfReplies(), true, replyCommentList.get(i).getCreatedAt(), position);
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
     * Inflates a detached comment row, fills it the same way onBindViewHolder does, and appends it
     * to llComment. context is cast to ActivityPostDetail whenever the socket exists, so callers
     * must pass that activity or a ClassCastException follows.
     */
    public void addCommentLayout(LinearLayout llComment, Context context, String commentTxt, String name, String imgUrl, String post_comment_id, List<Reaction> reactionList, boolean hasUserReacted, int noOfReplies,
        boolean isReply, String created_at, int position) {
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout_ attributes are not applied; llComment
        // gives it default params in addView.
        View inflatedLayout = inflater.inflate(R.layout.post_comment_layout, null);
        CircleImageView civCommentProfile = (CircleImageView) inflatedLayout.findViewById(R.id.civCommentProfile);
        AppCompatTextView tvRecentCommentUser = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvRecentCommentDesc);
        AppCompatTextView tvLikeComment = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvLikeComment);
        AppCompatTextView tvReplyComment = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvReplyComment);
        AppCompatTextView tvViewReply = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvViewReply);
        AppCompatTextView tvCommentTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvCommentTime);
        LinearLayout llCommentReply = (LinearLayout) inflatedLayout.findViewById(R.id.llCommentReply);
        LinearLayout llMain = (LinearLayout) inflatedLayout.findViewById(R.id.llMain);


        // INVISIBLE hides the button but keeps its space in the row.
        if (isReply) {
            tvReplyComment.setVisibility(View.INVISIBLE);
        } else {
            tvReplyComment.setVisibility(View.VISIBLE);
        }

        tvRecentCommentUser.setText(name);
        tvRecentCommentDesc.setText(commentTxt);
        tvCommentTime.setText(""+ Utility.getDateCurrentTimeZone(mContext, Long.parseLong(created_at))+"");
        if (noOfReplies == 0) {
            tvViewReply.setVisibility(View.GONE);
        } else {
            tvViewReply.setVisibility(View.VISIBLE);
        }
        // Same like rule as the adapter rows: the first reaction with id 1 sets the count, and 0
        // shows "Like".
        for (int k = 0; k < reactionList.size(); k++) {
            if (reactionList.get(k).getReactionId() == 1) {
                int totalLikes = reactionList.get(k).getNoOfReactions();
                if (totalLikes > 0) {
                    tvLikeComment.setText(totalLikes + "");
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
            // No else branch: the view is freshly inflated, so it keeps whatever the layout shows.
            if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
                PicassoProvider.get().load(imgUrl)
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male).into(civCommentProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvLikeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // post_comment_id is this reply's own id, so a like here reacts to the reply, not
                // its parent.
                addReactionToComment(post_comment_id, tvLikeComment);
            }
        });
        // Each reply row registers its own onReplyToComment listener, so one socket event calls
        // back once for every reply row registered at that time.
        if (ActivityChatList.socket != null) {
            Emitter.Listener replyListener = new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    // args[0] must be a JSONObject; optString and optJSONObject do not throw when
                    // a key is missing.
                    JSONObject obj = (JSONObject) args[0];
                    String comment_text = obj.optString("comment_text");
                    String parent_comment_id = obj.optString("parent_comment_id");
                    String post_comments_id = obj.optString("post_comments_id");
                    String chat_id = obj.optString("chat_id");
                    String created_at = obj.optString("created_at");
                    JSONObject sent_by = obj.optJSONObject("sent_by");
                    String first_name = sent_by.optString("first_name");
                    String last_name = sent_by.optString("last_name");
                    String client_user_id = sent_by.optString("client_user_id");
                    String display_picture = sent_by.optString("display_picture");

                    List<Comment> commentList = new ArrayList<>();
                    // Socket callbacks arrive off the main thread, so the view work is posted to
                    // the activity's UI thread.
                    if (context != null) {
                        ((ActivityPostDetail) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // Passes the parent container llComment with this reply row's
                                    // toggle and llMain, plus the parent adapter position captured
                                    // when the row was made.
                                    listener.commentReplySocket(parent_comment_id, llComment, tvViewReply, llMain, position);
                                }
                            }
                        });
                    }

                }
            };
            // ActivityPostDetail takes the reply rows' listeners off when it is destroyed, as it does its own
            ((ActivityPostDetail) context).replyListeners.add(replyListener);
            ActivityChatList.socket.on("onReplyToComment", replyListener);
        }

        // Appended last, after every view and listener is set, so the row appears fully filled.
        llComment.addView(inflatedLayout);
    }
}
