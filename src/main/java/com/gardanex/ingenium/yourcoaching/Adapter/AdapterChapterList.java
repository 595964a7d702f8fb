/*
 * Shows a list of chapter chips in one of two modes, picked by fromWhere: a multi-select filter
 * for the question feed, or a per-chapter add/remove control for the homework creator. In
 * question-feed mode the chip at index 0 stands for all chapters. chapter_id_array collects the
 * chapters the user has picked, and isAllSelected records whether the "all" chip is active. Each
 * tap updates that state and calls back into FragmentQuestionFeed or FragmentHomeworkCreator, then
 * notifyDataSetChanged rebinds every row so the highlight follows the new state. chapter_name_list
 * and chapter_id_list are read by the same index, so they must line up in length and order.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeworkCreator;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentQuestionFeed;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class AdapterChapterList extends RecyclerView.Adapter<AdapterChapterList.IndexViewHolder> {

    private LayoutInflater inflater;
    Context context;
    /**
     * isAllSelected holds the text "true" or "false" rather than a boolean. It starts as "true",
     * so the first bind in question-feed mode highlights only the chip at index 0.
     */
    String class_id, type, fromWhere, isAllSelected = "true";
    ArrayList<String> chapter_id_list;
    ArrayList<String> chapter_name_list;
    /**
     * Ids of the picked chapters. It starts empty and is filled by taps in question-feed mode, or
     * by binding in homework-creator mode.
     */
    ArrayList<String> chapter_id_array = new ArrayList<>();
    FragmentQuestionFeed fragmentQuestionFeed;
    FragmentHomeworkCreator fragmentHomeworkCreator;

    public AdapterChapterList(Context context, ArrayList<String> chapter_name_list, ArrayList<String> chapter_id_list,
                              String class_id, FragmentQuestionFeed fragmentQuestionFeed,
                              FragmentHomeworkCreator fragmentHomeworkCreator, String type, String fromWhere) {
        this.context = context;
        this.class_id = class_id;
        this.chapter_id_list = chapter_id_list;
        this.chapter_name_list = chapter_name_list;
        this.type = type;
        this.fragmentQuestionFeed = fragmentQuestionFeed;
        this.fragmentHomeworkCreator = fragmentHomeworkCreator;
        this.fromWhere = fromWhere;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_chapter_list, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {


        if (fromWhere.equalsIgnoreCase("fragmentQuestionFeed")) {
            holder.tv_class_name.setText(chapter_name_list.get(position));
            // While "all" is active, only index 0 is drawn filled blue with white text, and every
            // other chip gets the outlined style.
            if (isAllSelected.equalsIgnoreCase("true")) {
                if (position == 0) {
                    holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                    holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
                    holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
                }

            } else {
                // Once individual picks are active, a chip is filled only when its id is in
                // chapter_id_array. Index 0 therefore shows outlined unless its own id was picked.
                if (chapter_id_array.contains(chapter_id_list.get(position))) {

                    holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);

                } else {
                    holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
                }
            }
        } else if (fromWhere.equalsIgnoreCase("fragmentHomeworkCreator")) {

            holder.tv_class_name.setText(chapter_name_list.get(position));
            // In homework-creator mode the style depends only on class_id. A value of "1" draws
            // every chip outlined and drops its id from chapter_id_array. Any other value draws
            // the chip filled and appends its id. add does not check for an existing entry, so
            // each rebind of a row appends its id again, while remove drops only the first match.
            if (class_id.equals("1")) {
                chapter_id_array.remove(chapter_id_list.get(position));
                holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
            } else {
                chapter_id_array.add(chapter_id_list.get(position));
                holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fromWhere.equalsIgnoreCase("fragmentQuestionFeed")) {
                    // Tapping index 0 resets to "all": the picks are cleared and every id except
                    // the one at index 0 is sent. For ids ["0","12","15"], the fragment receives
                    // "[12, 15]", which is the ArrayList toString form.
                    if (position == 0) {
                        isAllSelected = "true";
                        chapter_id_array.clear();
                        ArrayList<String> chapter_id_list_temp = new ArrayList<>();
                        chapter_id_list_temp.addAll(chapter_id_list);
                        chapter_id_list_temp.remove(0);

                        fragmentQuestionFeed.getQuestions(getClassId(), chapter_id_list_temp.toString());

                    } else {
                        isAllSelected = "false";
                        // Every other chip toggles, so a second tap on the same chip removes its
                        // id again.
                        if (chapter_id_array.contains(chapter_id_list.get(position))) {
                            chapter_id_array.remove(chapter_id_list.get(position));
                        } else {
                            chapter_id_array.add(chapter_id_list.get(position));
                        }

                        // Unpicking the last chip falls back to the same "all" request as tapping
                        // index 0, so the feed is not queried with an empty list.
                        if (chapter_id_array.size() == 0) {
                            isAllSelected = "true";
                            chapter_id_array.clear();
                            ArrayList<String> chapter_id_list_temp = new ArrayList<>();
                            chapter_id_list_temp.addAll(chapter_id_list);
                            chapter_id_list_temp.remove(0);

                            fragmentQuestionFeed.getQuestions(getClassId(), chapter_id_list_temp.toString());
                        } else {
                            fragmentQuestionFeed.getQuestions(getClassId(), getChapterIds());
                        }
                    }

                } else if (fromWhere.equalsIgnoreCase("fragmentHomeworkCreator")) {
                    // Only type "chapter" reaches the fragment. With class_id "1" it asks the
                    // fragment to add the chapter at this position; with any other value it asks
                    // the fragment to remove it.
                    if (type.equals("chapter")) {
                        if (class_id.equals("1")) {
                            fragmentHomeworkCreator.addChapter(position);
                        } else {
                            fragmentHomeworkCreator.removeChapter(position);
                        }
                    }
                }

                // Rebinds all rows so both the old and the new highlight redraw. In
                // homework-creator mode this also reruns the bind code that edits
                // chapter_id_array.
                notifyDataSetChanged();
            }
        });
    }

    public String getClassId() {
        return class_id;
    }

    /**
     * Returns the picks in ArrayList toString form: ["7","9"] becomes "[7, 9]", and an empty
     * selection gives "[]".
     */
    public String getChapterIds() {
        String str = chapter_id_array.toString();
        return str;
    }

    @Override
    public int getItemCount() {
        return chapter_name_list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder, together with the position its click
        // listener captured, is only reused for the same row.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_class_name;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_class_name = itemView.findViewById(R.id.tv_class_name);
        }
    }
}
