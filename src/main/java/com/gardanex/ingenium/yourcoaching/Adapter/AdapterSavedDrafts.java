/*
 * Shows saved or sent tests ("homework") and sent attachments as RecyclerView rows, with text
 * search, a pagination placeholder row, tap to open and delete through the server. Each row is a
 * Gson-parsed Map, and the draftOrSent and attachmentOrHomework strings fixed at construction
 * decide which keys are read, which labels and controls appear, and which screen receives the
 * result count after filtering. Two list fields hold the rows, the full list and the shown one;
 * they start as the same object, and publishing a non-empty search replaces the shown one with a
 * new list. Deletions go through RetroClient and, on success, remove the row from both lists and
 * refresh. Callers add rows through addItems or addItem and bracket a page load with addLoading
 * and removeLoading.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAllSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Filterable so a search box can narrow the rows by test_name or attachment_name; row
 * count, view types and binding all read draft_homework_array_filtered, never the full list.
 */
public class AdapterSavedDrafts extends RecyclerView.Adapter<BaseViewHolder> implements Filterable{

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; 0 marks the trailing progress row.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * True between addLoading and removeLoading; while set, the last shown row is treated as the
     * loading row whatever its contents.
     */
    private boolean isLoadingAdded = false;

    Context context;
    /**
     * The full list and the shown list. Every constructor stores the same object in both, so until
     * a non-empty query is published, changes made through either name reach both; after that the
     * shown list is a separate filtered list.
     */
    ArrayList<Map> draft_homework_array, draft_homework_array_filtered;
    /**
     * Compared case-insensitively: draftOrSent equal to "draft" hides the sent-to line and labels
     * rows with created-by, anything else shows batches and sent-by; attachmentOrHomework equal to
     * "homework" reads test fields, anything else reads attachment fields.
     */
    String draftOrSent, attachmentOrHomework;
    /**
     * Only activityAllSavedDrafts (draft homework) and activityMyAssignments (sent homework) are
     * read, in publishResults, and each is set only by its own constructor, so a homework adapter
     * must be built with the one matching its draftOrSent; the attachment case calls a static
     * method instead.
     */
    ActivityAllSavedDrafts activityAllSavedDrafts;
    ActivityMyAssignments activityMyAssignments;
    ActivitySentAttachments activitySentAttachments;
    private LayoutInflater inflater;                                                           // LayoutInflater for inflating xml layouts

    /**
     * Used where no screen needs a count callback; the other three constructors do the same setup
     * and also keep one screen reference.
     */
    public AdapterSavedDrafts(Context context, ArrayList<Map> draft_homework_array,
                              String draftOrSent, String attachmentOrHomework) {
        this.context = context;
        this.draftOrSent = draftOrSent;
        this.attachmentOrHomework = attachmentOrHomework;

        this.draft_homework_array = draft_homework_array;
        this.draft_homework_array_filtered = draft_homework_array;
        inflater = LayoutInflater.from(context);
    }

    public AdapterSavedDrafts(Context context, ArrayList<Map> draft_homework_array,
                              String draftOrSent, String attachmentOrHomework,
                              ActivityAllSavedDrafts activityAllSavedDrafts) {
        this.context = context;
        this.draftOrSent = draftOrSent;
        this.attachmentOrHomework = attachmentOrHomework;

        this.draft_homework_array = draft_homework_array;
        this.draft_homework_array_filtered = draft_homework_array;
        this.activityAllSavedDrafts = activityAllSavedDrafts;
        inflater = LayoutInflater.from(context);
    }

    public AdapterSavedDrafts(Context context, ArrayList<Map> draft_homework_array,
                              String draftOrSent, String attachmentOrHomework,
                              ActivityMyAssignments activityMyAssignments) {
        this.context = context;
        this.draftOrSent = draftOrSent;
        this.attachmentOrHomework = attachmentOrHomework;

        this.draft_homework_array = draft_homework_array;
        this.draft_homework_array_filtered = draft_homework_array;
        this.activityMyAssignments = activityMyAssignments;
        inflater = LayoutInflater.from(context);
    }

    public AdapterSavedDrafts(Context context, ArrayList<Map> draft_homework_array,
                              String draftOrSent, String attachmentOrHomework,
                              ActivitySentAttachments activitySentAttachments) {
        this.context = context;
        this.draftOrSent = draftOrSent;
        this.attachmentOrHomework = attachmentOrHomework;

        this.draft_homework_array = draft_homework_array;
        this.draft_homework_array_filtered = draft_homework_array;
        this.activitySentAttachments = activitySentAttachments;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Builds a new Filter on each call; it always matches against the full list, not the shown
     * one, so a narrower query after a wider one still sees every row.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full list itself rather than a copy, which puts the
                // two list fields back to one shared object.
                String string = charSequence.toString();
                ArrayList<Map> result;
                if (string.isEmpty()) {
                    result = draft_homework_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map map : draft_homework_array) {
                        // Matching is a case-insensitive substring test on one key, test_name for
                        // homework and attachment_name otherwise; rows missing that key never
                        // match. For example the query "alg" matches a test_name of "Algebra
                        // Quiz".
                        if (attachmentOrHomework.equalsIgnoreCase("homework")) {
                            if (map.get("test_name") != null) {
                                if (((String) map.get("test_name")).toLowerCase().contains(string.toLowerCase())) {
                                    filteredList.add(map);
                                }
                            }
                        } else {
                            if (map.get("attachment_name") != null) {
                                if (((String) map.get("attachment_name")).toLowerCase().contains(string.toLowerCase())) {
                                    filteredList.add(map);
                                }
                            }
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after performFiltering; swapping the shown list and then
                // notifying is what redraws the rows.
                draft_homework_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
                // The attachment screen gets the row count combined with the value getActivity
                // returns for "selected"; homework screens get the bare count, drafts to
                // activityAllSavedDrafts and sent ones to activityMyAssignments.
                if (attachmentOrHomework.equalsIgnoreCase("attachment")) {
                    ActivitySentAttachments.setTotalNumberOfResults(getItemCount() + ((BaseActivity) context).getActivity("selected"));
                } else {
                    if (draftOrSent.equalsIgnoreCase("draft")) {
                        activityAllSavedDrafts.setTotalNumberOfResults(getItemCount());
                    } else {
                        activityMyAssignments.setTotalNumberOfResults(getItemCount());
                    }
                }
            }
        };
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Loading rows use item_loading and normal rows use adapter_object_saved_drafts; any other
        // type code yields null.
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            case VIEW_TYPE_NORMAL:
                return new IndexViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_object_saved_drafts, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the loading row, and only while isLoadingAdded is set;
        // with 11 rows and a loader added, position 10 is VIEW_TYPE_LOADING and 0 to 9 are normal.
        return isLoadingAdded && position == draft_homework_array_filtered.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {

        // Re-derives the type from the position, so the cast below matches the holder class
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;

            case VIEW_TYPE_NORMAL:
                IndexViewHolder generalViewHolder = (IndexViewHolder) holder;

                // Holders are recycled, so each visibility the row may change is reset here before
                // the row-specific branches; description and total marks are always hidden in this
                // adapter, and the sent-to block starts visible and is hidden again for drafts.
                generalViewHolder.ll_description.setVisibility(View.GONE);
                generalViewHolder.ll_sent_to.setVisibility(View.VISIBLE);
                generalViewHolder.ll_total_marks.setVisibility(View.GONE);
                // Label texts come from BaseActivity.getActivity keyed by name, so the context
                // passed in must be a BaseActivity or these casts throw.
                generalViewHolder.tv_to.setText(((BaseActivity) context).getActivity("to"));
                generalViewHolder.tv_description_title.setText(((BaseActivity) context).getActivity("description"));
                generalViewHolder.tv_total_marks.setText(((BaseActivity) context).getActivity("total_marks"));

                // Homework rows show test_name and the menu icon, whose click asks to delete the
                // test; attachment rows hide the icon and delete on long press instead.
                if (attachmentOrHomework.equalsIgnoreCase("homework")) {
                    String title = (String) draft_homework_array_filtered.get(position).get("test_name");
                    generalViewHolder.tv_name.setText(title);

                    if (draftOrSent.equalsIgnoreCase("draft")) {
                        generalViewHolder.tv_created_by_title.setText(((BaseActivity) context).getActivity("created_by") + " : ");
                    } else {
                        generalViewHolder.tv_created_by_title.setText(((BaseActivity) context).getActivity("sent_by") + " : ");
                    }
                    // Names are joined with a space; by string concatenation a missing first_name
                    // or last_name shows as "null".
                    generalViewHolder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name")
                            + " " + (String) draft_homework_array_filtered.get(position).get("last_name"));
                    generalViewHolder.ivMenu.setVisibility(View.VISIBLE);
                    // The listener reads test_id from the row at the bound position when clicked;
                    // Gson stores JSON numbers in these untyped maps as Double, hence the cast.
                    generalViewHolder.ivMenu.setOnClickListener((v) ->{
                        deleteTest((Double) draft_homework_array_filtered.get(position).get("test_id"));
                    });
                } else {
                    generalViewHolder.ivMenu.setVisibility(View.GONE);
                    generalViewHolder.tv_created_by_title.setText(((BaseActivity) context).getActivity("sent_by") + " : ");
                    generalViewHolder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name")
                            + " " + (String) draft_homework_array_filtered.get(position).get("last_name"));
                    String title = (String) draft_homework_array_filtered.get(position).get("attachment_name");
                    Map object = draft_homework_array_filtered.get(position);
                    // String.valueOf on the Double gives decimal text, so an id of 42 is sent as
                    // "42.0"; the same holds for test_id in deleteTest and in the click handler.
                    String attachment_id = String.valueOf((Double) object.get("attachment_id"));
                    generalViewHolder.tv_name.setText(title);

                    // Returning true consumes the long press, so the short-click handler set in
                    // IndexViewHolder does not also open the attachment.
                    generalViewHolder.object_layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            deleteAttachment(position, attachment_id, object);
                            return true;
                        }
                    });
                }

                // The tag carries the bound position to IndexViewHolder.onClick, which finds its
                // row's map only through it.
                generalViewHolder.tv_name.setTag(position);

                // Sent rows list their batch_array names joined by ", ", so ["A", "B"] gives "A,
                // B" and an empty array gives an empty line.
                if (!draftOrSent.equalsIgnoreCase("draft")) {
                    ArrayList<String> batch_array = (ArrayList<String>) draft_homework_array_filtered.get(position).get("batch_array");
                    StringBuilder sentTo = new StringBuilder();
                    for (int i = 0; i < batch_array.size(); i++) {
                        if (i == 0) {
                            sentTo.append(batch_array.get(i));
                        } else {
                            sentTo.append(", " + batch_array.get(i));
                        }
                    }
                    generalViewHolder.tv_sent_to.setText(sentTo.toString());
                } else {
                    generalViewHolder.ll_sent_to.setVisibility(View.GONE);
                }

                // created_at is a numeric string parsed as a long and formatted by
                // Utility.getDateCurrentTimeZone; a non-numeric value throws
                // NumberFormatException, and when the key is absent tv_date is left unchanged on
                // this bind.
                String created_at = (String) draft_homework_array_filtered.get(position).get("created_at");
                if (created_at != null) {
                    long l_created_at = Long.parseLong(created_at);
                    generalViewHolder.tv_date.setText(Utility.getDateCurrentTimeZone(context, l_created_at));
                }

                break;
        }
    }

    /**
     * Asks for confirmation in a dialog built from a padded TextView; only YES with a network
     * connection sends deleteTest to the server, and the lists change only after the server
     * reports success 1.
     */
    private void deleteTest(Double testID) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.DialogCustomThemeNew);
        LinearLayout p = new LinearLayout(context);
        p.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setText("Are you sure you want to delete the Test?");
        tv.setTextSize(18);
        tv.setPadding(70, 50, 70, 0);
        tv.setLayoutParams(params);
        p.addView(tv);
        builder.setView(p);
        builder.setNegativeButton("Cancel", (dialog, id) -> {
            dialog.dismiss();
        });

        builder.setPositiveButton("YES", (dialog, id) -> {
            dialog.dismiss();
            if (Utility.isNetworkConnectedSimple(context)) {
                // The request runs asynchronously; on success the callback removes every row whose
                // test_id equals testID from both lists, then redraws.
                new RetroClient().getApiService(context).deleteTest(String.valueOf(testID)).enqueue(new Callback<SuccessResponse>() {

                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess() == 1) {
                                Utility.showToast(context, "Test deleted successfully");
                                // Both loops walk from the end so removing index i does not shift
                                // rows still to be visited; when both fields hold the same list,
                                // the second loop finds nothing left to remove.
                                for (int i = draft_homework_array_filtered.size() - 1; i >= 0; i--) {
                                    if (testID.equals(draft_homework_array_filtered.get(i).get("test_id"))) draft_homework_array_filtered.remove(i);
                                }
                                for (int i = draft_homework_array.size() - 1; i >= 0; i--) {
                                    if (testID.equals(draft_homework_array.get(i).get("test_id"))) draft_homework_array.remove(i);
                                }
                                AdapterSavedDrafts.this.notifyDataSetChanged();
                            } else {
                                // A reply whose success is not 1 is reported as "No Data Found"
                                // and leaves the rows as they are.
                                Utility.showToast(context, "No Data Found");
                            }
                        } else {
                            Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                    }
                });
            } else {
                Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
            }
        });
        builder.show();
    }

    /**
     * Confirms with texts from getActivity, then shows a non-cancelable progress dialog during the
     * deleteAttachment call so the user cannot act on the list until the server answers; every
     * outcome dismisses both dialogs.
     */
    private void deleteAttachment(final int position, final String attachment_id, final Map object) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        LinearLayout p = new LinearLayout(context);
        p.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setText(((BaseActivity) context).getActivity("sure_to_delete_attachment"));
        tv.setTextSize(18);
        tv.setPadding(70, 50, 70, 0);
        tv.setLayoutParams(params);
        p.addView(tv);
        builder.setView(p);
        builder.setNegativeButton(((BaseActivity) context).getActivity("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(((BaseActivity) context).getActivity("yes"), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                RetroClient retroClient = new RetroClient();
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(((BaseActivity) context).getActivity("deleting_attachment"));
                progressDialog.show();
                retroClient.getApiService(context).deleteAttachment(attachment_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        // A missing body is handled like a failure and never read.
                        if (response.body() != null && response.body().getSuccess() == 1) {
                            Toast.makeText(context, "Attachment deleted", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            progressDialog.dismiss();
                            // The shown row is removed by the position captured at bind time and
                            // the full list by the map object itself, since positions differ
                            // between the two lists once a filter is active; when both fields are
                            // one list, the second removal finds nothing.
                            draft_homework_array_filtered.remove(position);
                            draft_homework_array.remove(object);
                            notifyDataSetChanged();
                            // Refreshes the attachment screen's count in the same form
                            // publishResults uses.
                            ActivitySentAttachments.setTotalNumberOfResults(draft_homework_array_filtered.size() + ((BaseActivity) context).getActivity("selected"));
                        } else {
                            dialog.dismiss();
                            progressDialog.dismiss();
                            Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        t.printStackTrace();
                        dialog.dismiss();
                        progressDialog.dismiss();
                        Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                    }
                });
            }
        });
        builder.show();
    }

    @Override
    public int getItemCount() {
        // A null shown list counts as zero rows.
        return draft_homework_array_filtered == null ? 0 : draft_homework_array_filtered.size();
    }

    /**
     * Appends a page to the shown list; the full list receives it too only while both fields still
     * refer to the same list.
     */
    public void addItems(ArrayList<Map> homeworkItems){
        draft_homework_array_filtered.addAll(homeworkItems);
        notifyDataSetChanged();
    }

    /**
     * Inserts at position and notifies just that slot, so later rows shift instead of the whole
     * list redrawing.
     */
    public void addItem(int position, Map homeworkItem) {
        draft_homework_array_filtered.add(position, homeworkItem);
        notifyItemInserted(position);
    }

    /**
     * The flag marks the appended placeholder, a map holding only "loader", as the last row for
     * getItemViewType.
     */
    public void addLoading() {
        isLoadingAdded = true;
        Map item = new LinkedTreeMap<String, Object>();
        item.put("loader", true);
        addItem(draft_homework_array_filtered.size(), item);
    }

    /**
     * Clears the flag, then removes the last row only if it carries the "loader" key; on an empty
     * list position is -1, getItem returns null and nothing is removed.
     */
    public void removeLoading() {
        isLoadingAdded = false;

        int position = draft_homework_array_filtered.size() - 1;
        Map item = getItem(position);

        if (item != null && item.containsKey("loader")) {
            draft_homework_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the shown list; while it is the same object as the full list, that is emptied too.
     */
    public void clear() {
        draft_homework_array_filtered.clear();
        notifyDataSetChanged();
    }


    /**
     * Negative positions give null, which removeLoading relies on for an empty list; positions
     * past the end still throw from ArrayList.get.
     */
    Map getItem(int position){
        return position<0 ? null : draft_homework_array_filtered.get(position);
    }

    /**
     * Holder for a normal row; it looks up its views once and listens for taps on object_layout.
     */
    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener {
        LinearLayout ll_details, ll_total_marks, ll_sent_to, ll_description;
        TextView tv_name, tv_date, tv_created_by_title, tv_created_by, tv_total_marks, tv_maximum_marks,
                tv_to, tv_sent_to, tv_description_title, tv_description;
        LinearLayout object_layout;
        ImageView ivMenu;

        public IndexViewHolder(View itemView) {
            super(itemView);

            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
            ll_total_marks = (LinearLayout) itemView.findViewById(R.id.ll_total_marks);
            ll_sent_to = (LinearLayout) itemView.findViewById(R.id.ll_sent_to);
            ll_description = (LinearLayout) itemView.findViewById(R.id.ll_description);
            ivMenu = (ImageView) itemView.findViewById(R.id.ivMenu);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_created_by_title = (TextView) itemView.findViewById(R.id.tv_created_by_title);
            tv_created_by = (TextView) itemView.findViewById(R.id.tv_created_by);
            tv_total_marks = (TextView) itemView.findViewById(R.id.tv_total_marks);
            tv_maximum_marks = (TextView) itemView.findViewById(R.id.tv_maximum_marks);
            tv_to = (TextView) itemView.findViewById(R.id.tv_to);
            tv_sent_to = (TextView) itemView.findViewById(R.id.tv_sent_to);
            tv_description_title = (TextView) itemView.findViewById(R.id.tv_description_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);

            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Homework taps open ActivityAssignmentQuestions with the test's id, shown name,
            // draftOrSent, language_type and fromWhere "adapterSavedDrafts"; attachment taps open
            // ActivityShowAttachment with the row's attachment_url, attachment_name and type.
            if (view.getId() == R.id.object_layout) {
                Intent i;
                if (attachmentOrHomework.equalsIgnoreCase("homework")) {
                    i = new Intent(context, ActivityAssignmentQuestions.class);
                    // The row is found through the position tag set in onBindViewHolder, so the
                    // map read here is the one at that position in the shown list.
                    i.putExtra("test_id", String.valueOf((Double) draft_homework_array_filtered.get((int) tv_name.getTag()).get("test_id")));
                    i.putExtra("test_name", tv_name.getText().toString());
                    i.putExtra("draftOrSent", draftOrSent);
                    i.putExtra("language_type", (String) draft_homework_array_filtered.get((int) tv_name.getTag()).get("language_type"));
                    i.putExtra("fromWhere", "adapterSavedDrafts");
                } else {
                    i = new Intent(context, ActivityShowAttachment.class);
                    i.putExtra("attachment_url", (String) draft_homework_array_filtered.get((int) tv_name.getTag()).get("attachment_url"));
                    i.putExtra("attachment_name", (String) draft_homework_array_filtered.get((int) tv_name.getTag()).get("attachment_name"));
                    i.putExtra("type", (String) draft_homework_array_filtered.get((int) tv_name.getTag()).get("type"));
                }
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
                // Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }

        @Override
        protected void clear() {

        }

        public void onBind(int position) {
            super.onBind(position);
        }
    }

    /**
     * Holder for the trailing pagination row; onBindViewHolder only makes its progress bar
     * visible.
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
     * Uses the position as the id, so a row's id changes whenever rows before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    private void loadFile(String url, String fileName, String type) {

        try {
            String timeStamp = url.substring(url.lastIndexOf('/') + 1);
            File checkDownloadedFile = new File(context.getFilesDir() + "/attachments/" + timeStamp);

            if (checkDownloadedFile.exists()) {
                Intent i = new Intent(context, ActivityShowAttachment.class);
                i.putExtra("attachment_url", url);
                i.putExtra("attachment_name", fileName);
                i.putExtra("type", type);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            } else {

                if (url.contains(".")) {

                    String fileExt1 = url.substring(url.lastIndexOf("."));

                    if (fileExt1.length() <= 6) {

                        ItemClickViewPositionListener downloadListener = (v11, position1) -> {
                        };
                    }

                    Intent i = new Intent(context, ActivityShowAttachment.class);
                    i.putExtra("attachment_url", url);
                    i.putExtra("attachment_name", fileName);
                    i.putExtra("type", type);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Intent i = new Intent(context, ActivityShowAttachment.class);
            i.putExtra("attachment_url", url);
            i.putExtra("attachment_name", fileName);
            i.putExtra("type", type);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
