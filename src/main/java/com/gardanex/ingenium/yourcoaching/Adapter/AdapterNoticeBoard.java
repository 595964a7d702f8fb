/*
 * Feeds a RecyclerView with a notice board built from a list of maps. Row 0 is either a
 * write-a-post header or an empty row, depending on the stored role; the rows after it are
 * notices, and an optional trailing loader map shows a progress bar. Paging callers append rows
 * with addItems and bracket loads with addLoading and removeLoading, while getFilter swaps the
 * displayed list for a text-matched subset. The constructor stores the Context in a static field
 * that the static holders and the hint helper read, so it must be a BaseActivity whose getActivity
 * supplies every label. Notice rows build a mixed-typeface title from the sender and recipients,
 * and menu taps go to the registered ItemClickViewPositionListener.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.Notice;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.CustomTypefaceSpan;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Provides the notice board views (write-post header, notices and loading row) to a RecyclerView.
 */
public class AdapterNoticeBoard extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    /**
     * View-type codes returned by getItemViewType and switched on by both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int VIEW_TYPE_POST = 0;
    private static final int VIEW_TYPE_NOTICE = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    /**
     * Role, user id and profile image are read once from the "Mydata" preferences in the
     * constructor; role_role_id is compared as a string against values such as "1.0" rather than
     * parsed as a number.
     */
    String fromWhere, role_role_id, client_user_id, profile_image_string;
    LayoutInflater inflater;
    /**
     * Static and overwritten by each new adapter; WritePostHolder, setEditTextHintAspects and the
     * bind code all read it, so they all use the Context of the most recently constructed adapter.
     */
    static Context context;
    private ItemClickViewPositionListener mClickListener;
    /**
     * True between addLoading and removeLoading; only while it is set can the last row be typed as
     * a loading row.
     */
    private boolean isLoadingAdded = false;
    /**
     * arrayListNotice is the full data set searched by the filter, and arrayListNoticeFiltered is
     * what is displayed. They start as the same list object, so until a filter publishes a new
     * list, addItems, addItem and clear also change the full set.
     */
    ArrayList<Map> arrayListNotice, arrayListNoticeFiltered;

    public AdapterNoticeBoard(Context context, List<Notice> mForumList, String fromWhere, ArrayList<Map> arrayListNotice) {
        this.context = context;
        this.arrayListNotice = arrayListNotice;
        this.arrayListNoticeFiltered = arrayListNotice;
        this.fromWhere = fromWhere;
        inflater = LayoutInflater.from(context);
        // Each preference falls back to its own key name when absent, so a missing role reads as
        // "role_role_id" and matches none of the role checks in this class.
        SharedPreferences sharedPref = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        role_role_id = sharedPref.getString("role_role_id", "role_role_id");
        client_user_id = sharedPref.getString("client_user_id", "client_user_id");
        profile_image_string = sharedPref.getString("profile_image", "profile_image");
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, including the header slot and any trailing loader map.
        return arrayListNoticeFiltered.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while the displayed list is as long as the full list.
        // After a filter that keeps, for example, 3 of 10 entries, position 0 becomes an ordinary
        // notice. The last row is a loader only while isLoadingAdded is set.
        int viewType = VIEW_TYPE_POST;
        if (arrayListNoticeFiltered != null) {
            if (position == 0 && arrayListNoticeFiltered.size() == arrayListNotice.size()) {
                viewType = VIEW_TYPE_POST;
            } else {
                viewType = isLoadingAdded && position == arrayListNoticeFiltered.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NOTICE;
            }
        }
        return viewType;
    }

    /**
     * Appends a page of notices to the displayed list and redraws every row.
     */
    public void addItems(ArrayList<Map> userItems) {
        arrayListNoticeFiltered.addAll(userItems);
        notifyDataSetChanged();
    }

    public void addItem(int pos, Map userItem) {
        arrayListNoticeFiltered.add(pos, userItem);
        notifyItemInserted(pos);
    }

    /**
     * Marks loading and appends a marker map whose "loader" key is what removeLoading and
     * onViewAttachedToWindow look for; the marker is typed as a loading row through the flag and
     * its last position.
     */
    public void addLoading() {
        isLoadingAdded = true;
        Map userItemLoading = new LinkedTreeMap<>();
        userItemLoading.put("loader", true);
        addItem(arrayListNoticeFiltered.size(), userItemLoading);
    }

    public void removeLoading() {
        isLoadingAdded = false;

        // On an empty list pos is -1, so getItem returns null and nothing is removed; a last row
        // without the "loader" key is also left in place.
        int pos = arrayListNoticeFiltered.size() - 1;
        Map userItemLoading = getItem(pos);

        if (userItemLoading != null && userItemLoading.containsKey("loader")) {
            arrayListNoticeFiltered.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void clear() {
        arrayListNoticeFiltered.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for negative positions instead of indexing the list; positions at or past the
     * size still throw from ArrayList.get.
     */
    Map getItem(int position) {
        if (position < 0) {
            return null;
        }
        return arrayListNoticeFiltered.get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder myViewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_POST:
                // Roles "1.0" and "2.0" get an empty row in the header slot and so see no post
                // box; onBindViewHolder repeats the same check before casting to WritePostHolder.
                if (role_role_id.equals("1.0") || role_role_id.equals("2.0")) {
                    View nothingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_nothing, parent, false);
                    myViewHolder = new NothingViewHolder(nothingView);
                } else {
                    View WritePostView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_post_notice, parent, false);
                    myViewHolder = new WritePostHolder(WritePostView);
                }
                break;
            case VIEW_TYPE_NOTICE:
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_notice, parent, false);
                myViewHolder = new NoticeViewHolder(rowView);
                break;
            case VIEW_TYPE_LOADING:
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                myViewHolder = new LoadingViewHolder(loadingView);
                break;
        }
        return myViewHolder;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query returns the full list object itself. Otherwise a new list is
                // built from entries whose "notice_text" contains the query, compared in lower
                // case, so "Exam" matches "exam on monday". Entries with a null "notice_text" are
                // dropped.
                String charString = constraint.toString();
                ArrayList<Map> resultList;
                if (charString.isEmpty()) {
                    resultList = arrayListNotice;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map mapNotice : arrayListNotice) {
                        if (mapNotice.get("notice_text") != null && ((String) mapNotice.get("notice_text")).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(mapNotice);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the displayed list. A non-empty query yields a fresh list, so later
                // addItems or clear calls affect only that subset until an empty query restores
                // the shared list.
                arrayListNoticeFiltered = (ArrayList<Map>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holder for the trailing loader row; it only keeps a reference to its ProgressBar.
     */
    public class LoadingViewHolder extends BaseViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * The listener receives menu taps from notice rows; when none is set, those taps do nothing.
     */
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_POST:
                if (!role_role_id.equals("1.0") && !role_role_id.equals("2.0")) {
                    ((WritePostHolder) holder).role_role_id = role_role_id;
                    // The role copied into the holder above is what its send click later tests for
                    // analytics, so the holder must be bound before it is clicked. The stored
                    // profile image is loaded only when it is non-empty, and any exception from
                    // the load is printed and ignored.
                    try {
                        if (profile_image_string != null && !profile_image_string.equalsIgnoreCase("")) {
                            PicassoProvider.get().load(profile_image_string).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(((WritePostHolder) holder).profile_image);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case VIEW_TYPE_NOTICE:

                // The title is first set to the plain sender name and then replaced by the styled
                // text below. sent_array must hold at least one map, since its first "name" is
                // read before the size checks.
                Map userItem = arrayListNoticeFiltered.get(position);
                ((NoticeViewHolder) holder).tv_notice_title.setText(userItem.get("first_name") + " " + userItem.get("last_name"));
                ArrayList<Map> arrayListSentTo = (ArrayList<Map>) userItem.get("sent_array");

                String senderName = userItem.get("first_name") + " " + userItem.get("last_name");
                String sentTo = String.valueOf(arrayListSentTo.get(0).get("name")).trim();
                // Every label is looked up by key through BaseActivity.getActivity, so the Context
                // must be a BaseActivity.
                final String strToNotice = ((BaseActivity) context).getActivity("to_notice");
                String strAnd = ((BaseActivity) context).getActivity("and");
                String strOthers = ((BaseActivity) context).getActivity("others");
                String strNoticeEveryone = ((BaseActivity) context).getActivity("notice_everyone");
                String strNoticeSentTo = ((BaseActivity) context).getActivity("notice_sent_to");

                // Create the custom typefaces from the Assets directory
                Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "font/montserrat_semibold.ttf");
                // Both fonts are loaded from assets again on every notice bind.
                Typeface normalTypeface = Typeface.createFromAsset(context.getAssets(), "font/montserrat_regular.ttf");
                SpannableStringBuilder spannableStringBuilder;

                // Apply the custom typeface to a span
                if (arrayListSentTo.size() == 1) {
                    if (sentTo.equalsIgnoreCase("Everyone")) {
                        spannableStringBuilder = new SpannableStringBuilder(senderName + strToNotice + strNoticeEveryone + strNoticeSentTo);
                    } else {
                        spannableStringBuilder = new SpannableStringBuilder(senderName + strToNotice + sentTo + strNoticeSentTo);
                    }
                    //SenderName
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //to
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", normalTypeface), senderName.length() + 1, senderName.length() + strToNotice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //recipient name
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", boldTypeface), senderName.length() + strToNotice.length(), spannableStringBuilder.length() - strNoticeSentTo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //'strNoticeSentTo'
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", normalTypeface), spannableStringBuilder.length() - strNoticeSentTo.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    ((NoticeViewHolder) holder).tv_notice_title.setText(spannableStringBuilder);
                } else if (arrayListSentTo.size() >= 2) {
                    // With two or more recipients, the first name is followed by strAnd, the count
                    // of remaining recipients and strOthers; with 3 entries the number shown is 2.
                    spannableStringBuilder = new SpannableStringBuilder(senderName + strToNotice + sentTo + strAnd + (arrayListSentTo.size() - 1) + strOthers + strNoticeSentTo);

                    // to is the sender length plus the first-recipient length, so
                    // strToNotice.length() + to is where the first recipient ends and strAnd
                    // begins. For a sender of 6, a strToNotice of 4 and a recipient of 5, the name
                    // is bold over 10..15, strAnd starts at 15, and the count plus strOthers is
                    // bold from 15 plus the strAnd length up to the start of the suffix.
                    int to = senderName.length() + sentTo.length();

                    //SenderName
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //to
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", normalTypeface), senderName.length() + 1, senderName.length() + strToNotice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //first recipient name
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", boldTypeface), senderName.length() + strToNotice.length(), strToNotice.length() + to, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //'and'
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", normalTypeface), strToNotice.length() + to, strToNotice.length() + to + strAnd.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //'(arrayListSentTo.size() - 1)' + 'strOthers'
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", boldTypeface), to + strToNotice.length() + strAnd.length(), spannableStringBuilder.length() - strNoticeSentTo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //'strNoticeSentTo'
                    spannableStringBuilder.setSpan(new CustomTypefaceSpan("", normalTypeface), spannableStringBuilder.length() - strNoticeSentTo.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    ((NoticeViewHolder) holder).tv_notice_title.setText(spannableStringBuilder);

                    ((NoticeViewHolder) holder).tv_notice_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the title opens ActivityNoticeSentTo with the full recipient
                            // list; this listener is attached only in the two-or-more branch.
                            Intent i = new Intent(new Intent(context, ActivityNoticeSentTo.class));
                            i.putExtra("arrayListSentTo", arrayListSentTo);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    });
                }

                // time_of_notice is a numeric string parsed to a long and formatted by
                // Utility.getDateCurrentTimeZone; a non-numeric value throws NumberFormatException
                // out of the bind.
                String date_of_notice_str = (String) userItem.get("time_of_notice");
                long timeStamp = Long.parseLong(date_of_notice_str);
                ((NoticeViewHolder) holder).tv_notice_text.setText((String) userItem.get("notice_text"));
                ((NoticeViewHolder) holder).tv_notice_text.setMovementMethod(LinkMovementMethod.getInstance());
                // Invalidate touchables in the body of the tv_notice_text to allow for scrolling and to use touchables in the body
                ((NoticeViewHolder) holder).tv_notice_text.setEnabled(false);
                // Invalidate touchables in case body had caused some in the past
                ((NoticeViewHolder) holder).tv_notice_text.setEnabled(true);
                ((NoticeViewHolder) holder).tv_date.setText(Utility.getDateCurrentTimeZone(context, timeStamp));

                // The menu is hidden for role "1.0" and otherwise shown only when fromWhere is
                // "forum", ignoring case.
                if (role_role_id.equals("1.0")) {
                    ((NoticeViewHolder) holder).ivMenu.setVisibility(View.GONE);
                } else {
                    if (fromWhere.equalsIgnoreCase("forum")) {
                        ((NoticeViewHolder) holder).ivMenu.setVisibility(View.VISIBLE);
                    } else {
                        ((NoticeViewHolder) holder).ivMenu.setVisibility(View.GONE);
                    }
                }
                ((NoticeViewHolder) holder).ivMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the position captured when this row was bound, with an empty
                        // string as the second argument.
                        if (mClickListener != null) {
                            mClickListener.onItemClick(position, "");
                        }

                    }
                });

                try {
                    // The author's image is fetched with NetworkPolicy.NO_CACHE, so Picasso skips
                    // its disk cache and loads it again; the placeholder and the error image are
                    // both the default male profile drawable.
                    if ((String) userItem.get("profile_image") != null && !((String) userItem.get("profile_image")).equalsIgnoreCase("")) {
                        PicassoProvider.get().load((String) userItem.get("profile_image")).placeholder(R.drawable.profile_male).networkPolicy(NetworkPolicy.NO_CACHE)
                                .error(R.drawable.profile_male).into(((NoticeViewHolder) holder).profile_image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_LOADING:
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Position 0 is always skipped, even when a filter has made it a notice, and loader rows
        // are skipped by their "loader" key; every other row is assumed to be a NoticeViewHolder
        // for the cast below.
        int currentPosition = holder.getAdapterPosition();
        if (currentPosition == 0) {
            return;
        } else {
            Map mapNotice = arrayListNoticeFiltered.get(currentPosition);
            if (mapNotice.containsKey("loader")) {
                return;
            }
        }
        // Invalidate touchables in the body of the tv_notice_text to allow for scrolling and to use touchables in the body
        NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
        noticeViewHolder.tv_notice_text.setEnabled(false);
        // Invalidate touchables in case body had caused some in the past
        noticeViewHolder.tv_notice_text.setEnabled(true);
    }

    /**
     * Holds the views of one notice row; every lookup happens once at creation, and clear() does
     * nothing.
     */
    public static class NoticeViewHolder extends BaseViewHolder {

        RelativeLayout ll_main;
        CircleImageView profile_image;
        TextView tv_notice_title, tv_date, tv_notice_text;
        AppCompatImageView ivMenu;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            ll_main = (RelativeLayout) itemView.findViewById(R.id.ll_main);
            tv_notice_title = (TextView) itemView.findViewById(R.id.tv_notice_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_notice_text = (TextView) itemView.findViewById(R.id.tv_notice_text);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            ivMenu = (AppCompatImageView) itemView.findViewById(R.id.ivMenu);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Header row for posting a notice: it counts characters and SMS parts while the user types and
     * hands the text to ActivityAddUser on send. Its role_role_id is filled in by
     * onBindViewHolder.
     */
    public static class WritePostHolder extends BaseViewHolder implements View.OnClickListener {

        CircleImageView profile_image;
        TextView tv_sms_count, tv_character_count, tv_send_notice, tv_latest_notices, tv_et_your_post_hint;
        EditTextCustomClass et_your_post;
        CheckBox cb_sms;
        LinearLayout ll_character_count;
        String role_role_id;
        Tracker mTracker;

        public WritePostHolder(View itemView) {
            super(itemView);
            // Each time this holder is created, the screen name is set and a screen-view hit is
            // sent through the application's default Tracker, so the Application must be an
            // AnalyticsApplication.
            AnalyticsApplication application = (AnalyticsApplication) context.getApplicationContext();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Notice board screen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            et_your_post = (EditTextCustomClass) itemView.findViewById(R.id.et_your_post);
            et_your_post.setHint(((BaseActivity) context).getActivity("write_a_post"));
            tv_et_your_post_hint = (TextView) itemView.findViewById(R.id.tv_et_your_post_hint);
            tv_et_your_post_hint.setText(((BaseActivity) context).getActivity("your_post"));
            tv_latest_notices = (TextView) itemView.findViewById(R.id.tv_latest_notices);
            tv_latest_notices.setText(((BaseActivity) context).getActivity("latest_notices"));
            tv_send_notice = (TextView) itemView.findViewById(R.id.tv_send_notice);
            tv_send_notice.setOnClickListener(this);
            tv_sms_count = (TextView) itemView.findViewById(R.id.tv_sms_count);
            tv_character_count = (TextView) itemView.findViewById(R.id.tv_character_count);
            cb_sms = (CheckBox) itemView.findViewById(R.id.cb_sms);
            cb_sms.setText(((BaseActivity) context).getActivity("also_send_sms"));
            // Both counters start at zero and are then updated by the text watcher below.
            tv_character_count.setText(((BaseActivity) context).getActivity("characters") + "0");
            tv_sms_count.setText(((BaseActivity) context).getActivity("sms_count") + "0");
            tv_send_notice.setText(((BaseActivity) context).getActivity("send"));
            ll_character_count = (LinearLayout) itemView.findViewById(R.id.ll_character_count);
            // Makes tv_et_your_post_hint act as a floating label for the post field.
            setEditTextHintAspects(et_your_post, ((BaseActivity) context).getActivity("write_a_post"), tv_et_your_post_hint);

            cb_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    // The character and SMS counters are visible only while the SMS option is
                    // checked.
                    if (b) {
                        ll_character_count.setVisibility(View.VISIBLE);
                    } else {
                        ll_character_count.setVisibility(View.GONE);
                    }
                }
            });

            et_your_post.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counts use the trimmed text, and SMS parts are length / 161 + 1, so 160
                    // characters give 1, 161 give 2 and 322 give 3. An empty or whitespace-only
                    // post hides the send button and resets both counters to 0.
                    if (s.toString().trim().length() > 0) {
                        tv_send_notice.setVisibility(View.VISIBLE);
                        tv_character_count.setText(((BaseActivity) context).getActivity("characters") + s.toString().trim().length());
                        tv_sms_count.setText(((BaseActivity) context).getActivity("sms_count") + (s.toString().trim().length() / 161 + 1));
                    } else {
                        tv_send_notice.setVisibility(View.GONE);
                        tv_character_count.setText(((BaseActivity) context).getActivity("characters") + "0");
                        tv_sms_count.setText(((BaseActivity) context).getActivity("sms_count") + "0");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_send_notice:
                    // Roles "3.0" and "4.0" log the same analytics event; other roles log nothing
                    // but still go on to the send screen.
                    if (role_role_id.equals("3.0")) {
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Notice").setAction("Teacher clicked to write a post").build());
                    } else if (role_role_id.equals("4.0")) {
                        mTracker.send(new HitBuilders.EventBuilder().setCategory("Notice").setAction("Teacher clicked to write a post").build());
                    }

                    // Passes the trimmed post and the SMS choice, as the strings "true" or
                    // "false", to ActivityAddUser. The intent is marked as coming from the notice
                    // screen rather than the home page and is started with FLAG_ACTIVITY_NEW_TASK.
                    Intent i = new Intent(context, ActivityAddUser.class);
                    i.putExtra("fromWhere", "notice");
                    i.putExtra("fromHomepage", "false");
                    if (cb_sms.isChecked()) {
                        i.putExtra("sendSMS", "true");
                    } else {
                        i.putExtra("sendSMS", "false");
                    }
                    i.putExtra("notice_message", et_your_post.getText().toString().trim());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    break;
            }
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Turns textViewHint into a floating label for editText. On focus, the label is shown, tinted
     * red when the field reports an error and the theme's accentColor otherwise, and the inline
     * hint is cleared. On focus loss, the label turns red or the thirty_eight_percent_black
     * colour, is hidden only if the field is empty, and hintText is restored as the inline hint.
     */
    public static void setEditTextHintAspects(final EditTextCustomClass editText, final String hintText, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        TypedValue typedValue = new TypedValue();
                        Resources.Theme theme = context.getTheme();
                        // accentColor is resolved from the static Context's theme, so the colour
                        // follows whichever activity last constructed an adapter.
                        theme.resolveAttribute(R.attr.accentColor, typedValue, true);
                        @ColorInt
                        int color = typedValue.data;
                        textViewHint.setTextColor(color);
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(context.getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // When text is present the label stays visible, so the typed value keeps its
                    // caption after focus leaves.
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hintText);
                }
            }
        });
    }

    //INNER CLASSES
    public static class NothingViewHolder extends BaseViewHolder {

        /**
         * Empty holder used in the header slot for roles "1.0" and "2.0"; it has no views to bind.
         */
        public NothingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void clear() {

        }
    }
}
