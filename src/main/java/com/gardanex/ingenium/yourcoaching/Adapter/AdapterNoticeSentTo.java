/*
 * Feeds a RecyclerView with one row per student map, showing its "name" value and loading its
 * "profile_image" URL through Picasso. It keeps two list references: the caller's full list and
 * the list currently shown, which starts as the same object. The Filter from getFilter builds a
 * new shown list from the full list and publishes it. After that, every count and bind reads the
 * shown list.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterNoticeSentTo extends RecyclerView.Adapter<AdapterNoticeSentTo.IndexViewHolder> implements Filterable {

    private LayoutInflater inflater;
    ArrayList<Map> student_array;
    ArrayList<Map> student_array_filtered;
    Context context;
    String ProductionOrDevelopment;

    public AdapterNoticeSentTo(Context context, ArrayList<Map> student_array) {

        this.context = context;
        this.student_array = student_array;
        // Until a filter publishes results, both fields point at the same list, so getItemCount
        // and onBindViewHolder read the caller's list directly.
        this.student_array_filtered = student_array;
        inflater = LayoutInflater.from(context);

        // The cast throws ClassCastException for any context that is not an ActivityNoticeSentTo.
        ProductionOrDevelopment = ((ActivityNoticeSentTo) context).getProductionOrDevelopment();

    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_notice_sent_to, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {

        String name = (String) student_array_filtered.get(position).get("name");
        holder.tv_student_name.setText(name);

        holder.tv_student_name.setTag(position);

        String profileImage = (String) student_array_filtered.get(position).get("profile_image");
        if (profileImage != null) {
            try {
                // Null and empty strings skip Picasso, so the image view keeps whatever drawable
                // it already had; any other string loads with profile_male as both placeholder and
                // error image.
                if (!profileImage.equalsIgnoreCase("")) {

                    PicassoProvider.get().load(profileImage).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.profile_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getItemCount() {

        return student_array_filtered.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position gets its own view type, so RecyclerView's pool hands a recycled holder
        // back only to the same position.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_student_name;
        LinearLayout object_layout;
        CircleImageView profile_image;


        public IndexViewHolder(View itemView) {

            super(itemView);
            tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);

        }
    }

    ///for search///////

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query restores the caller's full list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = student_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map row : student_array) {

                        // case-insensitive match on the name
                        String name = (String) row.get("name");
                        // Both sides are lowercased, so the query "AB" keeps a row whose name is
                        // "cabin"; every row needs a non-null "name" string here.
                        if (name.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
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
                // Replacing the shown list before notifying makes getItemCount and
                // onBindViewHolder follow the new result.
                student_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
