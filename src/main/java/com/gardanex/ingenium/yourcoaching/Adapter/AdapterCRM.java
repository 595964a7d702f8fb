/*
 * A RecyclerView adapter lists CRM users from a list of Gson-style maps and supports text
 * filtering, long-press multi-selection, deletion of the selected users through the API and
 * handing them on to class-and-subject selection. Selection lives in two places: a flag map per
 * row of the full list (arrayHolderBoolean, matched by index) and the list of selected user maps
 * (arrayListSelected). selectAll, cancelSelection, selectOne and a successful delete each update
 * both, call notifyDataSetChanged, and push the new count to ActivityCRMDetails. The selected maps
 * are serialised to JSON for both the delete request and the checkout intent.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCRMDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectClassAndSubject;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterCRM extends RecyclerView.Adapter<AdapterCRM.IndexViewHolder> implements Filterable {
    Context context;
    /**
     * The full, unfiltered user list; its indexes are also the indexes into arrayHolderBoolean.
     */
    ArrayList<Map> user_array;
    String type;
    private LayoutInflater inflater;
    /**
     * The rows currently shown, which getFilter replaces; it starts as the same list object as
     * user_array, so removing from one removes from the other until a filter runs.
     */
    private ArrayList<Map> user_array_filtered;
    private Boolean isSelecting = false;
    /**
     * Number of rows marked selected; when selectOne brings it back to 0, selection mode ends.
     */
    private int selected_count = 0;
    private RecyclerView rv_users;
    /**
     * The selected user maps, in the order they were picked; deleteSelected and checkOutSelected
     * serialise exactly this list.
     */
    private ArrayList<Map> arrayListSelected = new ArrayList<>();
    /**
     * One map per entry of user_array holding "selected" or "notSelected"; keeping it by full-list
     * index lets a selection outlive filtering.
     */
    private ArrayList<Map> arrayHolderBoolean = new ArrayList<>();
    ApiService apiService;
    RetroClient retroClient = new RetroClient();

    public AdapterCRM(Context context, ArrayList<Map> list, RecyclerView rv) {
        this.context = context;
        this.type  = "batch";
        this.user_array = list;
        this.user_array_filtered = list;
        this.rv_users = rv;
        this.inflater = LayoutInflater.from(context);
        apiService = retroClient.getApiService(context);
        // Builds one flag per user, so a list of 5 users gives 5 "notSelected" entries.
        for (int i = 0; i < user_array_filtered.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("isSelected", "notSelected");
            arrayHolderBoolean.add(map);
        }
    }

    public Boolean getIsSelecting() {
        return isSelecting;
    }

    @Override
    public AdapterCRM.IndexViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.adapter_object_crm, parent, false);
        AdapterCRM.IndexViewHolder index_holder = new AdapterCRM.IndexViewHolder(view);
        return index_holder;
    }

    /**
     * Selects only the rows visible under the current filter: with 10 users filtered down to 3,
     * exactly those 3 are flagged and the count becomes 3.
     */
    public void selectAll(){
        arrayListSelected.clear();
        for (int i = 0; i < user_array_filtered.size(); i++) {
            // The visible row is mapped back to its index in the full list, because the flags are
            // stored by that index.
            arrayHolderBoolean.get(user_array.indexOf(user_array_filtered.get(i))).put("isSelected", "selected");
            arrayListSelected.add(user_array_filtered.get(i));
        }
        isSelecting = true;
        selected_count = user_array_filtered.size();
        notifyDataSetChanged();
        // The count is joined to the text the activity returns for the "selected" key, e.g. "3"
        // followed by that text.
        ActivityCRMDetails.setSelectedCount(selected_count + ((BaseActivity)context).getActivity("selected"));
    }

    /**
     * Unlike selectAll, this resets the flag of every user in the full list, including rows hidden
     * by the filter.
     */
    public void cancelSelection() {
        arrayListSelected.clear();
        for (int i = 0; i < arrayHolderBoolean.size(); i++) {
            arrayHolderBoolean.get(i).put("isSelected", "notSelected");
        }
        isSelecting = false;
        selected_count = 0;
        arrayListSelected.clear();
        notifyDataSetChanged();
        ActivityCRMDetails
                .setSelectedCount(selected_count + ((BaseActivity)context).getActivity("selected"));
        // Turns nested scrolling back on for the list when selection mode ends.
        ViewCompat.setNestedScrollingEnabled(rv_users, true);
    }

    @Override
    public void onBindViewHolder(final AdapterCRM.IndexViewHolder holder, final int position) {
        Map user = user_array_filtered.get(position);
        // The flag is read through the row's index in the full list, so a filtered position such
        // as 0 can point to full-list index 7.
        final String isSelected = (String) arrayHolderBoolean.get(user_array.indexOf(user)).get("isSelected");
        if (isSelected.equalsIgnoreCase("selected")) {
            // Rebinding a flagged row puts it back in the selection list if it is missing, so the
            // list stays in line with the flags.
            if(!arrayListSelected.contains(user)){
                arrayListSelected.add(user);
            }
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // The highlight colour comes from the theme attribute variant_one, so it follows the
            // active theme.
            theme.resolveAttribute(R.attr.variant_one, typedValue, true);
            @ColorInt int color = typedValue.data;
            holder.object_layout.setBackgroundColor(color);
            holder.iv_selected.setVisibility(View.VISIBLE);
            holder.iv_fade.setVisibility(View.VISIBLE);
        } else {
            // Unflagged rows are taken out of the selection list here as well, so rebinding also
            // repairs it.
            arrayListSelected.remove(user);
            holder.object_layout
                    .setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.iv_selected.setVisibility(View.GONE);
            holder.iv_fade.setVisibility(View.GONE);
        }
        populateUser(holder, user, position);
        // Long-press is what starts selection mode; with the type set in the constructor, every
        // row gets this listener.
        if (type.equalsIgnoreCase("batch")) {
            holder.object_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    isSelecting = true;
                    ActivityCRMDetails.setToolbar(true);
                    // The flag passed in is the one captured at bind time; notifyDataSetChanged
                    // inside selectOne rebinds the row, so the next tap sees the new value.
                    selectOne(isSelected, user, position);
                    return true;
                }
            });
        }
        // An ordinary tap does nothing until a long-press has turned on selection mode; after that
        // it toggles the row.
        holder.object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelecting) {
                    selectOne(isSelected, user, position);
                }
            }
        });
    }

    /**
     * Toggles one user from its captured flag: a selected user is removed and the count drops, any
     * other user is added and the count rises.
     */
    private void selectOne(String isSelected, Map user, int position) {
        if (isSelected.equalsIgnoreCase("selected")) {
            // Deselecting any row informs the activity through changeSelectAll.
            ActivityCRMDetails.changeSelectAll(context);
            arrayListSelected.remove(user);
            arrayHolderBoolean.get(user_array.indexOf(user)).put("isSelected", "notSelected");
            selected_count--;
        } else {
            if(!arrayListSelected.contains(user)) {
                arrayListSelected.add(user);
            }
            arrayHolderBoolean.get(user_array.indexOf(user)).put("isSelected", "selected");
            selected_count++;
        }
        // When the last selected row is cleared, for example count 1 going to 0, selection mode
        // ends and the activity's normal toolbar comes back.
        if (selected_count == 0) {
            isSelecting = false;
            ActivityCRMDetails.setToolbar(false);
            ViewCompat.setNestedScrollingEnabled(rv_users, true);
        }
        notifyDataSetChanged();
        ActivityCRMDetails
                .setSelectedCount(selected_count + ((BaseActivity)context).getActivity("selected"));
    }

    private void populateUser(IndexViewHolder holder, Map user, int position) {
        // Name is first and last name with one space; contact is shown as "+", country code, "-",
        // number, e.g. "+91-9876543210".
        holder.tv_name.setText((String) user.get("first_name") + " " + (String) user.get("last_name"));
        holder.tv_contact.setText("+" + (String)user.get("country_code") + "-" + (String) user.get("contact"));
        try {
            // Picasso loads only a non-empty URL, with profile_male as placeholder and error
            // image; when there is none, the holder keeps whatever image it already shows.
            if ((String) user.get("profile_image") != null && !((String) user.get("profile_image")).equalsIgnoreCase("")) {
                PicassoProvider.get().load((String) user.get("profile_image"))
                        .placeholder(R.drawable.profile_male).error(R.drawable.profile_male)
                        .into(holder.profile_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position is stored as a string tag on the name view.
        holder.tv_name.setTag(String.valueOf(position));
    }

    /**
     * Shows a confirmation dialog built in code; only the positive button sends the selected users
     * to the server.
     */
    public void deleteSelected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        final TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(((BaseActivity)context).getActivity("selected_user_delete"));
        tv.setTextSize(18);
        tv.setPadding(70, 50, 70, 0);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(tv);
        builder.setView(ll);

        builder.setNegativeButton(((BaseActivity)context).getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setPositiveButton(((BaseActivity)context).getActivity("delete"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Gson gson = new Gson();
                // The request body is the selected user maps as a JSON array.
                String json = gson.toJson(arrayListSelected);

                apiService.deleteUserFromCRM(json).enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        // Success is accepted only when the response's success value prints as
                        // "1.0", meaning a numeric 1 parsed as a double.
                        if(response.body() != null && String.valueOf(response.body().getSuccess()).equals("1.0")){
                            isSelecting = false;
                            ActivityCRMDetails.setToolbar(isSelecting);
                            ViewCompat.setNestedScrollingEnabled(rv_users, true);
                            Toast.makeText(context, "Users deleted successfully.", Toast.LENGTH_SHORT).show();
                            // The deleted maps are removed from both lists; when both fields still
                            // refer to the same list, the second call finds nothing more to
                            // remove.
                            user_array_filtered.removeAll(arrayListSelected);
                            user_array.removeAll(arrayListSelected);
                            arrayListSelected.clear();
                            // The flags are rebuilt to the new length of user_array, because the
                            // old ones were matched to indexes that no longer exist after removal.
                            arrayHolderBoolean.clear();
                            for (int i = 0; i < user_array.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("isSelected", "notSelected");
                                arrayHolderBoolean.add(map);
                            }
                            for (int i = 0; i < arrayHolderBoolean.size(); i++) {
                                arrayHolderBoolean.get(i).put("isSelected", "notSelected");
                            }
                            isSelecting = false;
                            selected_count = 0;
                            notifyDataSetChanged();
                            ActivityCRMDetails
                                    .setSelectedCount(selected_count + ((BaseActivity)context).getActivity("selected"));
                            ViewCompat.setNestedScrollingEnabled(rv_users, true);
                        } else {
                            Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // A failed request changes nothing, so the selection and the list stay as they
                    // were.
                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });
            }
        });
        builder.show();
    }

    /**
     * Asks for confirmation, then opens class-and-subject selection for the selected users as
     * students, passing them as JSON together with the source screen.
     */
    public void checkOutSelected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        final TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText("Selected users will be moved to admission section. Are you sure?");
        tv.setTextSize(18);
        tv.setPadding(70, 50, 70, 0);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(tv);
        builder.setView(ll);

        builder.setNegativeButton(((BaseActivity)context).getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setPositiveButton(((BaseActivity)context).getActivity("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Gson gson = new Gson();
                String json = gson.toJson(arrayListSelected);

                Intent intent = new Intent(context, ActivitySelectClassAndSubject.class);
                intent.putExtra("user_type", "student");
                intent.putExtra("user_details_json", json);
                intent.putExtra("fromWhere", "ActivityCRM");
                intent.putExtra("fromHomepage", "false");
                context.startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    public int getItemCount() {
        return user_array_filtered.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id moves to a different user whenever the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty query returns the full list object itself, so after clearing the search
                // both fields point to the same list again.
                String charString = constraint.toString();
                ArrayList<Map> resultList;
                if (charString.isEmpty()) {
                    resultList = user_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map row : user_array) {
                        // A row matches on full name or contact, ignoring case, or on the pin's
                        // double text: pin 1234.0 prints "1234.0", so the query "123" matches it.
                        if ((((String) row.get("first_name") + " " + (String) row.get("last_name"))).toLowerCase().contains(charString.toLowerCase())
                                || String.valueOf((Double) row.get("pin")).contains(constraint)
                                || ((String) row.get("contact")).toLowerCase().contains(charString.toLowerCase())
                        ) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filtered list replaces the visible rows; the selection flags stay, because
                // they are indexed by the full list.
                user_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cv_feature;
        CircleImageView profile_image;
        AppCompatTextView tv_name, tv_contact, tv_class, tv_school, tv_address;
        LinearLayout object_layout;
        ImageView iv_selected, iv_fade;

        public IndexViewHolder(View v) {
            super(v);
            this.tv_name =  v.findViewById(R.id.tv_name);
            this.tv_contact = v.findViewById(R.id.tv_contact);
            this.tv_class = v.findViewById(R.id.tv_class);
            this.tv_school = v.findViewById(R.id.tv_school);
            this.tv_address = v.findViewById(R.id.tv_address);
            this.profile_image = v.findViewById(R.id.profile_image);
            this.iv_fade = v.findViewById(R.id.iv_fade);
            this.iv_selected = v.findViewById(R.id.iv_selected);
            this.cv_feature =  v.findViewById(R.id.cv_feature);
            this.object_layout = v.findViewById(R.id.object_layout);
        }
    }
}
