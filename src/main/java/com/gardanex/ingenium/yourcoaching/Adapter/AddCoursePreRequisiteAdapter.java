/*
 * Shows an editable list of course prerequisite tags in a RecyclerView, where each row's text
 * field writes back into the TagArray list handed in by the caller. A row's TextWatcher stores the
 * trimmed tag name as the user types, and a binding flag keeps text set by code from being saved.
 * An external "add more" text view is wired during binding. Its click saves the current row,
 * refuses to add while the last tag is blank, and otherwise asks the CourseTagClick listener for a
 * new row. Deleting a row moves its tag into the caller's deleteList and removes it from the
 * visible list.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.TagArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.CourseTagClick;

import java.util.ArrayList;

public class AddCoursePreRequisiteAdapter extends RecyclerView.Adapter<AddCoursePreRequisiteAdapter.ViewHolder> {

    /**
     * Owned by the caller and edited in place; getData returns this same list.
     */
    private ArrayList<TagArray> preRequisiteList;
    /**
     * Collects each tag removed by removeItem and is handed to the listener with every add
     * request.
     */
    private ArrayList<TagArray> deleteList;
    private CourseTagClick mClickListener;
    /**
     * A view outside the list whose click listener is replaced on every bind.
     */
    private AppCompatTextView tvAddMoreCoursePreRequisite;
    private LayoutInflater mInflater;
    private Context context;

    // data is passed into the constructor
    public AddCoursePreRequisiteAdapter(Context context, ArrayList<TagArray> planList, AppCompatTextView tvAddMoreCoursePreRequisite,ArrayList<TagArray> deleteList) {
        this.context = context;
        this.preRequisiteList = planList;
        this.deleteList = deleteList;
        this.tvAddMoreCoursePreRequisite = tvAddMoreCoursePreRequisite;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_course_pre_requisite_add, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Raise the flag before clearing and filling the field so the TextWatcher ignores these
        // setText calls; otherwise clearViews would store an empty name into this row's tag.
        holder.isBinding = true;
        holder.clearViews();
        holder.ilName.setHint(((BaseActivity) context).getActivity("hint_prerequisites"));
        holder.etEnterName.setText(preRequisiteList.get(position).getTagName());
        holder.isBinding = false;
        // Each bound row requests focus in turn, so the row bound last keeps it.
        holder.etEnterName.requestFocus();


        // Because each bind replaces this listener, a click uses the holder from the most recently
        // bound row.
        tvAddMoreCoursePreRequisite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty list there is no row to save or check, so the listener is asked to
                // start a new prerequisite list instead.
                if(preRequisiteList.size()>0){
                    // Copy the holder's text into its tag first so the blank check below sees the
                    // latest input. The position checks skip a holder that no longer maps to a
                    // list entry.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION && currentPosition < preRequisiteList.size()) {
                        preRequisiteList.get(currentPosition).setTagName(holder.etEnterName.getText().toString().trim());
                    }

                    int lastPosition = preRequisiteList.size() - 1;

                    if (lastPosition >= 0) {
                        // Adding is blocked while the last tag is empty. For example, tags "Math"
                        // and "" give lastPosition 1 with a blank name, so the error is shown on
                        // this holder's input layout.
                        if (preRequisiteList.get(lastPosition).getTagName().equalsIgnoreCase("")) {
                            Utility.showToast( context,"Please fill previous value");
                            holder.ilName.setErrorEnabled(true);
                            holder.ilName.setError("*Required");
                        } else {
                            if (mClickListener != null){
                                // Hands the listener the current size, both lists and the
                                // "prerequisite" type string.
                                mClickListener.onCourseTagItemadd(preRequisiteList.size(), preRequisiteList,"prerequisite",deleteList);
                            }
                        }
                    } else {
                        if (mClickListener != null)
                            mClickListener.onCourseTagItemadd(preRequisiteList.size(), preRequisiteList,"prerequisite",deleteList);
                    }
                }else {
                    if (mClickListener != null)
                        mClickListener.onCourseTagNewItemadd("prerequisite");
                }
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return preRequisiteList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EditTextCustomClass etPreRequisite;
        AppCompatTextView tvError;
        AppCompatTextView tvHint;
        AppCompatImageView ivDelete;
        TextInputEditText etEnterName;
        TextInputLayout ilName;
        /**
         * True only while onBindViewHolder writes to the field; read by the TextWatcher.
         */
        boolean isBinding;

        ViewHolder(View itemView) {
            super(itemView);
            etPreRequisite = itemView.findViewById(R.id.etPreRequisite);
            tvError = itemView.findViewById(R.id.tvError);
            tvHint = itemView.findViewById(R.id.tvHint);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            etEnterName = itemView.findViewById(R.id.etEnterName);
            ilName = itemView.findViewById(R.id.ilName);
            etEnterName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is read when the text changes, so the edit lands on the tag
                    // this row shows now, not the one it was created for.
                    int current = getAdapterPosition();
                    if (!isBinding && current != RecyclerView.NO_POSITION && current < preRequisiteList.size()) {
                        preRequisiteList.get(current).setTagName(s.toString().trim());
                    }
                }
            });
            ivDelete.setOnClickListener(view -> {
                // The last remaining row cannot be removed; clicking its delete icon only hides
                // the icon.
                if (preRequisiteList.size() == 1) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                    removeItem(getLayoutPosition());
                }
            });
        }

        /**
         * Resets the text and error state left over from the tag this recycled holder showed
         * before.
         */
        public void clearViews(){
            etEnterName.setText("");
            ilName.setError(null);
            ilName.setErrorEnabled(false);
        }

        @Override
        public void onClick(View view) {
            int lastPosition = preRequisiteList.size() - 1;

            if (lastPosition >= 0) {
                if (preRequisiteList.get(lastPosition).getTagName().equalsIgnoreCase("")) {
                    Utility.showToast( context,"Please fill previous value");
                    ilName.setErrorEnabled(true);
                    ilName.setError("*Required");
                } else {

                    if (mClickListener != null) mClickListener.onCourseTagItemadd(preRequisiteList.size(), preRequisiteList,"prerequisite",deleteList);


                }
            } else {
                if (mClickListener != null) mClickListener.onCourseTagItemadd(preRequisiteList.size(), preRequisiteList,"prerequisite",deleteList);
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(CourseTagClick itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Acts only while more than one tag remains. The tag object goes into deleteList before its
     * name is cleared, so the entry in deleteList also ends with an empty name.
     */
    public void removeItem(int position) {
        if (preRequisiteList.size() > 1) {

            deleteList.add(preRequisiteList.get(position));
            preRequisiteList.get(position).setTagName("");
            preRequisiteList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Position must lie between 0 and the current size, or ArrayList.add throws.
     */
    public void restoreItem(TagArray item, int position) {
        preRequisiteList.add(position, item);
        notifyItemInserted(position);
    }

    public ArrayList<TagArray> getData() {
        return preRequisiteList;
    }

    /**
     * Resolves the theme's accentColor attribute and returns its raw data field, which holds the
     * color when the attribute resolves to one.
     */
    public int getAccentColor() {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        return typedValue.data;
    }

}
