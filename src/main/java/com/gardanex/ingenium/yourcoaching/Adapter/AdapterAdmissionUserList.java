/*
 * Shows a list of user records, held as maps, in a RecyclerView, with a trailing loading row for
 * paging, a text filter and, in batch mode, multi-select with bulk deletion. Two lists drive it:
 * user_array holds every loaded user and user_array_filtered holds the rows on screen. Alongside
 * them, arrayHolderBoolean keeps one "selected"/"notSelected" map per position, and
 * arrayListSelected collects the chosen user maps. Selection starts with a long press or
 * selectAll; taps then toggle rows through selectOne, and each change rebinds all rows and pushes
 * the count to ActivityBatchInformation's static methods. deleteSelected sends the chosen maps to
 * the server as JSON and, on success, removes them locally and resets selection.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor chosen fixes type as "batch" or "user", which decides whether rows get a
 * long-press listener. Only the batch constructor sets rv_users and apiService, which selection
 * handling and deleteSelected use.
 */
public class AdapterAdmissionUserList extends RecyclerView.Adapter<BaseViewHolder> implements Filterable{


    Context context;
    String type;
    /**
     * Row kinds returned by getItemViewType: the loader row at the last position while
     * isLoadingAdded is set, otherwise a user row.
     */
    private  static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * True between addLoading and removeLoading; while it is set, the last position is rendered as
     * the progress row.
     */
    private boolean isLoadingAdded = false;
    private RecyclerView rv_users;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * True while rows are in multi-select mode; taps then toggle selection instead of opening the
     * profile.
     */
    private Boolean isSelecting = false;
    /**
     * Number of rows chosen through selectAll and selectOne; when selectOne brings it to zero,
     * selection mode ends.
     */
    private int selected_count = 0;
    private ActivityAdmission activityAdmission;
    /**
     * User maps currently chosen, sent as the delete payload; onBindViewHolder also adds or
     * removes maps here to match each row's flag.
     */
    private ArrayList<Map> arrayListSelected = new ArrayList<>();
    /**
     * Selection flags indexed by position in user_array_filtered, not by user, so after filtering
     * a position's flag applies to whichever user now sits at that position.
     */
    private ArrayList<Map> arrayHolderBoolean = new ArrayList<>();
    /**
     * Every loaded user; the filter searches this list.
     */
    ArrayList<Map> user_array;
    /**
     * Rows actually shown. It starts as the same list object as user_array, and an empty filter
     * query sets it back to that object, so adding to it at those times also grows user_array.
     */
    private ArrayList<Map> user_array_filtered;
    private LayoutInflater inflater;

    /**
     * Batch mode: long presses enable selection, and the retrofit service is built here for
     * deleteSelected.
     */
    public  AdapterAdmissionUserList(Context context, ArrayList<Map> user_array, RecyclerView rv_users){
        this.context = context;
        type = "batch";
        this.user_array = user_array;
        this.user_array_filtered = user_array;
        this.rv_users = rv_users;
        this.inflater = LayoutInflater.from(context);
        apiService = retroClient.getApiService(context);
        updateArrayHolderBoolean(0);
    }

    /**
     * User mode for ActivityAdmission: no long-press listener and no API service; filter results
     * report their count back to activityAdmission.
     */
    public  AdapterAdmissionUserList(Context context, ArrayList<Map> user_array, ActivityAdmission activityAdmission){
        this.context = context;
        this.user_array = user_array;
        this.user_array_filtered = user_array;
        this.inflater = LayoutInflater.from(context);
        this.activityAdmission = activityAdmission;
        this.type = "user";
        updateArrayHolderBoolean(0);
    }

    /**
     * Appends one fresh "notSelected" map for each position from x up to the end of
     * user_array_filtered. Callers pass the old flag count so only new rows get entries; for
     * example, 10 flags and 15 rows adds five. A negative x is treated as 0.
     */
    private void updateArrayHolderBoolean(int x) {
        if (x < 0) x = 0;
        for(int i=x;i<user_array_filtered.size();i++){
            // Each position needs its own selection state map
            Map map1 = new LinkedTreeMap();
            map1.put("isSelected", "notSelected");
            arrayHolderBoolean.add(map1);
        }
    }

    public Boolean getIsSelecting() {
        return isSelecting;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the user row or the loader row; getItemViewType returns only these two types,
        // so the null default is not reached from it.
        switch (viewType){
            case VIEW_TYPE_NORMAL:
                return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_admission_user_list, parent, false));
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 21 entries and a loader added, position 20 is the loader map appended by
        // addLoading and positions 0 to 19 are users.
        return (isLoadingAdded && position == user_array_filtered.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    /**
     * Marks the first user_array_filtered.size() flags selected and rebuilds arrayListSelected
     * from the shown rows, so only filtered rows are chosen. It sets selection mode without
     * changing the toolbar or nested scrolling, unlike the long-press path.
     */
    public void selectAll(){
        arrayListSelected.clear();
        for(int i=0; i<user_array_filtered.size(); i++){
            arrayHolderBoolean.get(i).put("isSelected","selected");
            arrayListSelected.add(user_array_filtered.get(i));
        }
        isSelecting = true;
        selected_count = user_array_filtered.size();
        notifyDataSetChanged();
        ActivityBatchInformation.setSelectedCount(selected_count + ((BaseActivity)context).getActivity("selected"));
    }

    /**
     * Clears every flag, including those beyond the shown rows, leaves selection mode, and
     * re-enables nested scrolling, which the long press turned off.
     */
    public void cancelSelection(){
        arrayListSelected.clear();
        for(int i=0; i<arrayHolderBoolean.size(); i++){
            arrayHolderBoolean.get(i).put("isSelected","notSelected");
        }
        isSelecting = false;
        selected_count = 0;
        arrayListSelected.clear();
        notifyDataSetChanged();
        ActivityBatchInformation.setSelectedCount(selected_count + ((BaseActivity)context).getActivity("selected"));
        ViewCompat.setNestedScrollingEnabled(rv_users, true);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // An empty flag list is read as "notSelected". The flag read here is captured by the
        // listeners below; because every toggle calls notifyDataSetChanged, rows are rebound and
        // their listeners receive the fresh value.
        int  viewType = getItemViewType(position);
        switch (viewType){
            case VIEW_TYPE_NORMAL:
                final IndexViewHolder indexViewHolder = (IndexViewHolder)holder;
                final Map user_map = user_array_filtered.get(position);
                final String isSelected = arrayHolderBoolean.isEmpty()? "notSelected":
                        (String) arrayHolderBoolean.get(position).get("isSelected");
                // Keeps arrayListSelected in step with the flags: a selected row is added once and
                // an unselected row is removed. Selected rows take the colour from theme attribute
                // variant_one and show the check and fade overlays.
                if (isSelected.equalsIgnoreCase("selected")){
                    if (!arrayListSelected.contains(user_map)){
                        arrayListSelected.add(user_map);
                    }
                    TypedValue typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.variant_one, typedValue, true);
                    int color = typedValue.data;
                    indexViewHolder.rl_object.setBackgroundColor(color);
                    indexViewHolder.iv_selected.setVisibility(View.VISIBLE);
                    indexViewHolder.iv_fade.setVisibility(View.VISIBLE);
                }else{
                    arrayListSelected.remove(user_map);
                    indexViewHolder.rl_object.setBackgroundColor(context.getResources().
                            getColor(android.R.color.transparent));
                    indexViewHolder.iv_selected.setVisibility(View.GONE);
                    indexViewHolder.iv_fade.setVisibility(View.GONE);
                }
                populateUser(indexViewHolder, user_map, position);

                // The long-press listener is attached only in batch mode; it collapses the batch
                // screen's toolbar, shows the selection toolbar and stops nested scrolling of the
                // list while rows are being chosen.
                if (type.equalsIgnoreCase("batch")){
                    indexViewHolder.object_layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            isSelecting = true;
                            ActivityBatchInformation.collapseToolBar();
                            ActivityBatchInformation.setToolbar(true);
                            ViewCompat.setNestedScrollingEnabled(rv_users, false);
                            selectOne(isSelected, user_map, position);
                            return true;
                        }
                    });
                }

                indexViewHolder.object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isSelecting){
                            selectOne(isSelected, user_map, position);
                        }else{
                            // Outside selection mode a tap opens the profile screen, passing the
                            // row's map, read again from user_array_filtered at click time, as a
                            // Serializable extra.
                            Map map_temp = user_array_filtered.get(position);
                            Intent userprofileintent = new Intent(context, ActivityUserProfile.class);
                            userprofileintent.putExtra("fromWhere", "admin");
                            userprofileintent.putExtra("user_map", (Serializable) map_temp);
                            userprofileintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(userprofileintent);
                        }

                    }
                });

                break;

            case VIEW_TYPE_LOADING:
                // Loader rows only show the progress bar; they read no flag and get no listeners.
                final LoadingViewHolder loadingViewHolder =  (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Toggles one row based on the flag captured at bind time. Deselecting also calls
     * ActivityBatchInformation.changeSelectAll before removing the map. When the count drops to
     * zero, selection mode ends, the toolbar is hidden and nested scrolling returns. Every call
     * rebinds all rows and passes selected_count combined with getActivity("selected") to the
     * batch screen.
     */
    private void selectOne(String isSelected, Map user_map, int position){
        if (isSelected.equalsIgnoreCase("selected")){
            ActivityBatchInformation.changeSelectAll(context);
            arrayListSelected.remove(user_map);
            arrayHolderBoolean.get(position).put("isSelected","notSelected");
            selected_count--;
        }else{
            if (!arrayListSelected.contains(user_map)){
                arrayListSelected.add(user_map);
            }
            arrayHolderBoolean.get(position).put("isSelected","selected");
            selected_count++;
        }
        if(selected_count==0){
            isSelecting = false;
            ActivityBatchInformation.setToolbar(false);
            ViewCompat.setNestedScrollingEnabled(rv_users, true);
        }
        notifyDataSetChanged();
        ActivityBatchInformation.setSelectedCount(selected_count + ((BaseActivity)context).getActivity("selected"));
    }



    private void populateUser(IndexViewHolder indexViewHolder, Map user_map, int position){
        // Numbers in these maps are read as Double, so the pin is cut to an int before display:
        // 1042.0 becomes "1042".
        String rollnum = String.valueOf(((Double)user_map.get("pin")).intValue());
        indexViewHolder.tv_name.setText((String)user_map.get("first_name")+" "+(String)user_map.get("last_name"));
        // Contact is shown as plus sign, code, hyphen, number; country_code "1" with contact
        // "5550100" gives "+1-5550100".
        indexViewHolder.tv_contact.setText("+"+(String)user_map.get("country_code")+"-"+(String)user_map.get("contact"));
        // A user without a username, null or empty, shows the pin instead; INVISIBLE keeps the
        // hidden view's space in the layout.
        if(TextUtils.isEmpty((String)user_map.get("username"))){
            indexViewHolder.tv_pin.setVisibility(View.VISIBLE);
            indexViewHolder.ll_username.setVisibility(View.INVISIBLE);
            indexViewHolder.tv_pin.setText(rollnum);
        }else {
            indexViewHolder.tv_pin.setVisibility(View.INVISIBLE);
            indexViewHolder.ll_username.setVisibility(View.VISIBLE);
            indexViewHolder.tv_username.setText((String) user_map.get("username"));
        }
        try{
            // The image is loaded only for a non-null, non-empty URL, with the male profile
            // drawable as both placeholder and error image; any exception during the call is
            // printed and the rest of the row is still filled.
            if((String) user_map.get("profile_image") != null){
                if(!((String) user_map.get("profile_image")).equalsIgnoreCase("")){
                    PicassoProvider.get().load((String) user_map.get("profile_image")).placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male).into(indexViewHolder.profile_image);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // role_id is a comma-separated list of codes: 1 student, 2 parent, 3 teacher, 4 admin,
        // with labels read from the "Mydata" preferences and English defaults; unknown codes are
        // skipped. prev_state is the text before the current code, and codes 2 to 4 add ", " only
        // when something was already appended, so "3,4" gives " Teacher, Admin" with its leading
        // space kept.
        String[] parts = ((String)user_map.get("role_id")).split(",");
        StringBuilder temp = new StringBuilder();
        temp.append(" ");
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String admin = sharedPreferences.getString("admin", "Admin");
        String teacher = sharedPreferences.getString("teacher", "Teacher");
        String student = sharedPreferences.getString("student", "Student");
        String parent = sharedPreferences.getString("parent", "Parent");
        for(int j=0; j< parts.length; j++){
            String prev_state = temp.toString();
            if (parts[j].equals("1")){
                temp.append(student);
            }else if(parts[j].equals("2")){
                if (prev_state.equals(" ")){
                    temp.append(parent);
                }else{
                    temp.append(", "+parent);
                }
            }else if(parts[j].equals("3")){
                if (prev_state.equals(" ")){
                    temp.append(teacher);
                }else{
                    temp.append(", "+teacher);
                }
            }else if(parts[j].equals("4")){
                if (prev_state.equals(" ")){
                    temp.append(admin);
                }else{
                    temp.append(", "+admin);
                }
            }
        }
        indexViewHolder.tv_role.setText(temp);
        // The second setTag replaces the first, so the tag left on tv_name is the position as a
        // string.
        indexViewHolder.tv_name.setTag(String.valueOf((Double)user_map.get("client_user_id")));
        indexViewHolder.tv_name.setTag(String.valueOf(position));
    }

    /**
     * Holder for the loader row appended by addLoading.
     */
    public class LoadingViewHolder extends BaseViewHolder{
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
     * Holder for a user row; rl_object and the two overlay images show the selected state, and
     * object_layout takes the clicks.
     */
    public class IndexViewHolder extends BaseViewHolder{
        AppCompatTextView tv_name, tv_pin, tv_role, tv_contact, tv_username;
        CircleImageView profile_image;
        ImageView iv_fade, iv_selected;
        RelativeLayout rl_object;
        LinearLayout cv_feature;
        LinearLayout ll_username, object_layout;

        public IndexViewHolder(View itemView){
            super(itemView);
            tv_name = (AppCompatTextView) itemView.findViewById(R.id.tv_name);
            tv_pin   = (AppCompatTextView) itemView.findViewById(R.id.tv_pin);
            tv_username   = (AppCompatTextView) itemView.findViewById(R.id.tv_username);
            tv_role   = (AppCompatTextView) itemView.findViewById(R.id.tv_role);
            tv_contact   = (AppCompatTextView) itemView.findViewById(R.id.tv_contact);
            ll_username = (LinearLayout) itemView.findViewById(R.id.ll_username);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            iv_fade = (ImageView) itemView.findViewById(R.id.iv_fade);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
            cv_feature = (LinearLayout) itemView.findViewById(R.id.cv_feature);
            rl_object = (RelativeLayout) itemView.findViewById(R.id.rl_object);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Asks for confirmation in a dialog whose message and button labels come from getActivity on
     * the hosting BaseActivity. It uses apiService, which only the batch constructor creates.
     */
    public void deleteSelected() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT );
        textView.setText(((BaseActivity)context).getActivity("selected_user_delete"));
        textView.setTextSize(18);
        textView.setPadding(70, 50, 70, 0);
        textView.setLayoutParams(params);

        linearLayout.addView(textView);

        alertDialogBuilder.setView(linearLayout);

        alertDialogBuilder.setNegativeButton(((BaseActivity) context).getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.setPositiveButton(((BaseActivity)context).getActivity("delete"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Gson gson = new Gson();
                // The complete chosen user maps are serialised with Gson and sent in one
                // bulkUserDelete call.
                String users_json = gson.toJson(arrayListSelected);
                apiService.bulkUserDelete(users_json).enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        // Success is decided on the string form of getSuccess, so only "1.0"
                        // counts; a missing body becomes "" and leads to the error toast.
                        String success = response.body() != null ? String.valueOf(response.body().getSuccess()) : "";
                        if (success.equals("1.0")) {
                            isSelecting = false;
                            ActivityBatchInformation.setToolbar(false);
                            ViewCompat.setNestedScrollingEnabled(rv_users, true);
                            Toast.makeText(context, "Users deleted successfully." , Toast.LENGTH_SHORT).show();
                            // removeAll matches maps by equality, that is the same keys and
                            // values. When both lists are the same object, the second call finds
                            // nothing left to remove.
                            user_array_filtered.removeAll(arrayListSelected);
                            user_array.removeAll(arrayListSelected);
                            arrayListSelected.clear();
                            // Rebuilds the flags from scratch: one per shown row, then empty maps
                            // up to user_array's size, and the loop sets every entry to
                            // notSelected, which fills the padded ones as well.
                            arrayHolderBoolean.clear();
                            updateArrayHolderBoolean(0);
                            while (arrayHolderBoolean.size() < user_array.size()) arrayHolderBoolean.add(new LinkedTreeMap());
                            for (int i=0; i<arrayHolderBoolean.size(); i++){
                                Map temp_map = arrayHolderBoolean.get(i);
                                temp_map.put("isSelected", "notSelected");
                            }
                            isSelecting = false;
                            selected_count = 0;
                            notifyDataSetChanged();
                            ActivityBatchInformation.setSelectedCount(selected_count + ((BaseActivity)context).getActivity("selected"));
                            ViewCompat.setNestedScrollingEnabled(rv_users, true);
                        } else {
                            Toast.makeText(context, "something went wrong" , Toast.LENGTH_SHORT).show();
                        }
                    }


                    // On a network failure nothing changes locally and no message is shown.
                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });

            }
        });

        alertDialogBuilder.show();
    }


    @Override
    public int getItemCount() {
        // Counts shown rows, including the loader row while it is present.
        return user_array_filtered.size();
    }

    /**
     * Appends a page of users to the shown list and gives each new row a notSelected flag,
     * starting from the old flag count.
     */
    public void addItems(ArrayList<Map> postItems) {
        int oldSize = arrayHolderBoolean.size();
        user_array_filtered.addAll(postItems);
        notifyDataSetChanged();
        updateArrayHolderBoolean(oldSize);
    }

    /**
     * Inserts without adding a selection flag; addLoading uses it for the loader map, which is
     * bound as a loader row rather than a user row.
     */
    public void addItem(int position, Map map_data){
        user_array_filtered.add(position, map_data);
        notifyItemInserted(position);
    }

    /**
     * Appends a placeholder map marked with the key "loader" and sets isLoadingAdded so the last
     * position renders as the progress row.
     */
    public void addLoading(){
        isLoadingAdded = true;
        Map map = new LinkedTreeMap();
        map.put("loader", true);
        addItem(user_array_filtered.size(), map);
    }

    /**
     * Clears the loader flag and drops the last row only if it is the "loader" placeholder; on an
     * empty list getItem(-1) returns null and nothing is removed.
     */
    public void removeLoading(){
        isLoadingAdded = false;

        int position = user_array_filtered.size()-1;
        Map result = getItem(position);
        if (result != null){
            if(result.containsKey("loader")){
                user_array_filtered.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Empties only the shown list; when it is the same object as user_array, that empties both.
     * Selection flags and arrayListSelected are left as they are.
     */
    public void clear(){
        user_array_filtered.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for negative positions, which lets removeLoading pass size minus one on an
     * empty list.
     */
    Map getItem(int position){
        if (position < 0) return null;
        return user_array_filtered.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as item ids.
        return position;
    }

    @Override
    public Filter getFilter() {
        // As android.widget.Filter does, performFiltering runs on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> resultList;
                // An empty query returns user_array itself, not a copy.
                if (charString.isEmpty()) {
                    resultList = user_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    // Name and contact match case-insensitively. The pin is matched against the
                    // string form of its Double, so 1042.0 is searched as "1042.0" and the query
                    // "42" matches it.
                    for (Map row : user_array) {
                        String name_temp = (String)row.get("first_name")+" "+(String)row.get("last_name");
                        // Match on name, pin or contact
                        if (name_temp.toLowerCase().contains(charString.toLowerCase()) ||
                                String.valueOf(((Double)row.get("pin"))).contains(charSequence)
                        || ((String)row.get("contact")).toLowerCase().contains(charString.toLowerCase())) {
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
                // Swaps in the result list; flags in arrayHolderBoolean are not remapped to the
                // new rows.
                user_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
                if (activityAdmission != null) activityAdmission.setTotalNumberOfResults(getItemCount()); // none when FragmentAdmission lists the users
            }
        };
    }

}
