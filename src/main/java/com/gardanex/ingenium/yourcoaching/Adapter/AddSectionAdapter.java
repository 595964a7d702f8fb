/*
 * Shows and edits a course's sections in a RecyclerView and saves each change to the server
 * through RetroClient. A row whose section name is empty is bound in edit mode, with a name field
 * and Add/Cancel buttons. A named row is bound in display mode, with edit, delete and add-content
 * controls. Add writes the name into the shared SectionArray list and posts it. On success it
 * stores the returned id and rebinds every row. Delete goes to the server first, and the row is
 * removed only after a successful reply.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySection;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.AddSectionResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddSectionAdapter extends RecyclerView.Adapter<AddSectionAdapter.ViewHolder> {
    /**
     * Owned by the caller and changed in place by name edits, returned ids and removals.
     */
    private ArrayList<SectionArray> sectionList;
    private ItemClickViewPositionListener mClickListener;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Sent unchanged with every add-section request, together with client_user_id.
     */
    private String course_id;
    private String client_user_id;
    /**
     * A view outside the list that each bind shows or hides according to that row's mode; Add
     * shows it again.
     */
    private AppCompatTextView tvAddSection;

    // data is passed into the constructor
    public AddSectionAdapter(Context context, ArrayList<SectionArray> planList, String course_id, String client_user_id, AppCompatTextView tvAddSection) {
        this.mContext = context;
        this.sectionList = planList;
        this.course_id = course_id;
        this.client_user_id = client_user_id;
        this.tvAddSection = tvAddSection;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The cast requires mContext to be an Activity. Whatever view holds focus in it loses
        // focus before a new row is inflated.
        View view2 = ((Activity) mContext).getCurrentFocus();
        if (view2 != null) {
            view2.clearFocus();
        }
        view = mInflater.inflate(R.layout.item_add_section, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The label is the looked-up "section" text followed by the 1-based row number; position
        // 2, for example, shows the label then 3.
        holder.tvSectionNo.setText(((BaseActivity)mContext).getActivity("section")+(position + 1));
        holder.inputName.setHint(((BaseActivity)mContext).getActivity("name"));
        // An empty name marks a section not yet named, so the row opens for typing with focus on
        // its field.
        if (sectionList.get(position).getSectionName().equalsIgnoreCase("")) {
            holder.etName.requestFocus();
            holder.etName.setText("");
            // Toggles a "*required" error as the field becomes empty or filled. A new watcher is
            // attached on every bind of an unnamed row.
            holder.etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (s.toString().length() == 0) {
                            holder.inputName.setErrorEnabled(true);
                            holder.inputName.setError("*required");
                        } else {
                            holder.inputName.setErrorEnabled(false);
                            holder.inputName.setError(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else {
            holder.etName.setText(sectionList.get(position).getSectionName());
        }

        holder.tvAddContent.setText(((BaseActivity)mContext).getActivity("add_content"));
        holder.tvAdd.setText(((BaseActivity)mContext).getActivity("add_normal"));

        // Edit mode shows the input and Add/Cancel and hides the display controls and add-content
        // link. Display mode is the reverse and shows the stored name.
        if (sectionList.get(position).getSectionName().equalsIgnoreCase("")) {
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivEdit.setVisibility(View.GONE);
            holder.llEdit.setVisibility(View.GONE);
            holder.inputName.setVisibility(View.VISIBLE);
            holder.llAddCancel.setVisibility(View.VISIBLE);
            holder.tvSectionName.setVisibility(View.GONE);
            holder.tvAddContent.setVisibility(View.GONE);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.llEdit.setVisibility(View.VISIBLE);
            holder.inputName.setVisibility(View.GONE);
            holder.llAddCancel.setVisibility(View.GONE);
            holder.tvSectionName.setVisibility(View.VISIBLE);
            holder.tvAddContent.setVisibility(View.VISIBLE);
            holder.tvSectionName.setText(sectionList.get(position).getSectionName());

        }

        // Switches this row into edit mode, relabels Add with the "update" text and preloads the
        // current name for changing.
        holder.ivEdit.setOnClickListener(view -> {
            holder.tvAdd.setText(((BaseActivity)mContext).getActivity("update"));
            holder.tvSectionName.setVisibility(View.GONE);
            holder. etName.setVisibility(View.VISIBLE);
            holder.inputName.setVisibility(View.VISIBLE);
            holder.llAddCancel.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivEdit.setVisibility(View.GONE);
            holder.llEdit.setVisibility(View.GONE);
            holder.etName.setText(sectionList.get(position).getSectionName());
            holder.etName.requestFocus();
        });

        holder.tvCancel.setText(((BaseActivity)mContext).getActivity("cancel"));
        holder.tvCancel.setOnClickListener(view -> {
            // An empty section id means the section was never saved, so Cancel drops the row. A
            // saved section goes back to display mode with its stored name put back in the field.
            if (sectionList.get(position).getSectionId().equalsIgnoreCase("")) {
                removeItem(position);
            } else {
                holder.tvSectionName.setVisibility(View.VISIBLE);
                holder. etName.setVisibility(View.GONE);
                holder.inputName.setVisibility(View.GONE);
                holder.llAddCancel.setVisibility(View.GONE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                holder.ivEdit.setVisibility(View.VISIBLE);
                holder.llEdit.setVisibility(View.VISIBLE);
                holder.etName.setText(sectionList.get(position).getSectionName());
                holder.etName.requestFocus();
            }

        });

        // With one section left, delete only hides the icon. Otherwise the server call uses the
        // position captured when this row was bound.
        holder.ivDelete.setOnClickListener(view -> {
            if (sectionList.size() > 1) {
                deleteSection(holder.pbLoad, sectionList.get(position).getSectionId(), position);
            } else {
                holder.ivDelete.setVisibility(View.INVISIBLE);
            }
        });

        // A lone section can be neither cancelled nor deleted, so both controls become invisible
        // but keep their layout space.
        if (sectionList.size() == 1) {
            holder.tvCancel.setVisibility(View.INVISIBLE);
            holder.ivDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.tvCancel.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

        // Runs after the visibility setup above, so it reflects this row's mode.
        if (holder.llAddCancel.getVisibility() == View.VISIBLE){
            tvAddSection.setVisibility(View.GONE);
        }else {
            tvAddSection.setVisibility(View.VISIBLE);
        }

        holder.tvAdd.setOnClickListener(view -> {
            // A blank or spaces-only name shows the required error and sends nothing.
            if(holder.etName.getText().toString().trim().length()==0){
                holder.inputName.setErrorEnabled(true);
                holder.inputName.setError("*required");
            }else{
                // The trimmed name is stored before the request, so it stays in the model even if
                // the call fails.
                sectionList.get(position).setSectionName(holder.etName.getText().toString().trim());
                tvAddSection.setVisibility(View.VISIBLE);
                holder.inputName.setErrorEnabled(false);
                holder.inputName.setError(null);
                holder.etName.clearFocus();
                Utility.hideKeyboardFrom(mContext, holder.etName);
                callAddSectionToCourseApi(position,holder.etName.getText().toString().trim(), holder.pbLoad,holder.inputName,holder.llAddCancel,holder.tvSectionName,holder.tvAddContent,holder.ivDelete,holder.ivEdit);
            }
        });
    }

    /**
     * Posts the course id, the name, the row's current section id and the client user id. On
     * success 1, the returned section id is stored as a string. notifyDataSetChanged then rebinds
     * all rows, and this row comes back in display mode because its name is now set.
     */
    private void callAddSectionToCourseApi(int layoutPosition,String name, ProgressBar pbLoad, TextInputLayout inputName, LinearLayout llAddCancel, AppCompatTextView tvSectionName, AppCompatTextView tvAddContent, AppCompatImageView ivDelete, AppCompatImageView ivEdit) {
        // Without a connection only a toast is shown, and the name already written to the model
        // stays.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).addSectionToCourse(course_id,name,sectionList.get(layoutPosition).getSectionId(),client_user_id).enqueue(new Callback<AddSectionResponse>() {
                @Override
                public void onResponse(Call<AddSectionResponse> call, Response<AddSectionResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    // A non-2xx reply or a missing body is reported as no data. A body whose
                    // success is not 1 is reported as not added.
                    if (response.isSuccessful() && response.body() != null) {
                        if(response.body().getSuccess()==1){
                            sectionList.get(layoutPosition).setSectionId(String.valueOf(response.body().getSectionId()));
                            Utility.showToast(mContext,"Section added successfully");

                            notifyDataSetChanged();
                        }else {
                            Utility.showToast(mContext,"Section not added");
                        }
                    } else {
                        Utility.showToast(mContext,"No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<AddSectionResponse> call, Throwable t) {
                    // A network or conversion failure hides the progress bar and shows the generic
                    // failure text.
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextInputEditText etName;
        AppCompatTextView tvCancel;
        AppCompatTextView tvAdd;
        LinearLayout llAddCancel;
        AppCompatTextView tvAddContent;
        AppCompatTextView tvSectionNo;
        AppCompatImageView ivDelete;
        AppCompatImageView ivEdit;
        ProgressBar pbLoad;
        AppCompatTextView tvSectionName;
        TextInputLayout inputName;
        LinearLayout llEdit;

        ViewHolder(View itemView) {
            super(itemView);
            etName = itemView.findViewById(R.id.etName);
            tvCancel = itemView.findViewById(R.id.tvCancel);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            llAddCancel = itemView.findViewById(R.id.llAddCancel);
            tvAddContent = itemView.findViewById(R.id.tvAddContent);
            tvSectionNo = itemView.findViewById(R.id.tvSectionNo);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            pbLoad = itemView.findViewById(R.id.pbLoad);
            tvSectionName = itemView.findViewById(R.id.tvSectionName);
            inputName = itemView.findViewById(R.id.inputName);
            llEdit = itemView.findViewById(R.id.llEdit);

            // Opens ActivitySection for the row at its current layout position, passing its id and
            // name as the "section_id" and "section_name" extras.
            tvAddContent.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, ActivitySection.class);
                intent.putExtra("section_id", sectionList.get(getLayoutPosition()).getSectionId());
                intent.putExtra("section_name", sectionList.get(getLayoutPosition()).getSectionName());
                mContext.startActivity(intent);
            });
        }

        @Override
        public void onClick(View view) {
            // Reports the adapter position with an empty string, only if a listener has been set.
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition(), "");
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Blanks the id and name on the object before removing it. All rows are then rebound, so
     * section numbers and the single-row rules are recomputed. Any exception, such as a position
     * outside the list, is caught and printed, and then nothing is removed.
     */
    public void removeItem(int position) {
        try {
            if (sectionList.size() > 0) {
                sectionList.get(position).setSectionId("");
                sectionList.get(position).setSectionName("");
                sectionList.remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position must lie between 0 and the current size, or ArrayList.add throws before any
     * notification.
     */
    public void restoreItem(SectionArray item, int position) {
        sectionList.add(position, item);
        notifyItemInserted(position);
    }

    public ArrayList<SectionArray> getData() {
        return sectionList;
    }

    /**
     * Deletes by section id. The row is removed locally only when the server answers success 1,
     * using the position recorded when delete was clicked.
     */
    private void deleteSection(ProgressBar pbLoad, String sectionId, int layoutPosition) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).deleteSection(sectionId).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess()==1) {
                            // Keeps removeItem from running against a list that is empty by the
                            // time the reply arrives.
                            if (sectionList.size() > 0) {
                                removeItem(layoutPosition);
                            }
                            Utility.showToast(mContext,"Section deleted");
                        } else {
                            Utility.showToast(mContext,"Section not deleted");
                        }
                    } else {
                        Utility.showToast(mContext,"No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    // Failure leaves the list unchanged, hides the progress bar and shows the
                    // generic failure text.
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }
}
