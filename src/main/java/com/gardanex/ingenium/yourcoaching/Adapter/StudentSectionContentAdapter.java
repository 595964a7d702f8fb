/*
 * Lists a course's sections, each with a header of counts and a collapsible nested list of its
 * contents. The nested list is not loaded at bind time. Tapping the arrow expands the row and
 * calls getAllSectionApi, which fetches that section's items using the stored client user id. On
 * success it fills the nested RecyclerView with an RvStudentSectionContentAdapter built with the
 * stored type. Every bind first resets a recycled row to collapsed, so content from another
 * section never carries over.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.ContentResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentSectionContentAdapter extends RecyclerView.Adapter<StudentSectionContentAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private ItemClickViewPositionListener mClickListener;
    private ArrayList<SectionArray> contentList;
    /**
     * client_user_id is sent with every section content request, and type is passed to every
     * nested adapter.
     */
    private String courseType, client_user_id, type;

    public StudentSectionContentAdapter(Context context, ArrayList<SectionArray> contentList, String courseType, String client_user_id,String type) {
        this.mContext = context;
        this.contentList = contentList;
        this.courseType = courseType;
        this.client_user_id = client_user_id;
        this.type = type;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_section_content_student, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Must run before the row is filled, because a recycled holder may still be expanded,
        // rotated or showing another section's items.
        holder.clearViews();
        // Section numbers are 1-based, e.g. position 0 shows "Section-1".
        holder.tvSectionNo.setText("Section-" + (position + 1));
        holder.tvSectionName.setText(contentList.get(position).getSectionName());
        holder.tvVideo.setText(contentList.get(position).getVideos()+" Videos");
        holder.tvDocument.setText(contentList.get(position).getDocuments()+" Documents");
        holder.tvTest.setText(contentList.get(position).getTests()+" Tests");

        // Each bind replaces the previous listener; the new one uses the position captured at bind
        // time to choose the section id.
        holder.ivShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list's visibility is the only expanded or collapsed state, so every
                // expansion fetches again rather than reusing earlier results.
                if (holder.rcSectionContent.getVisibility() == View.VISIBLE){
                    holder.rcSectionContent.setVisibility(View.GONE);
                    // Rotation is absolute: starting from 180, this spins 540 degrees to -360,
                    // which looks the same as the 0 that clearViews sets.
                    holder.ivShowHide.animate().rotation(-360f).start();
                }else{
                    holder.rcSectionContent.setVisibility(View.VISIBLE);
                    holder.ivShowHide.animate().rotation(180f).start();
                    getAllSectionApi(String.valueOf(contentList.get(position).getSectionId()),holder.pbLoad,holder.rcSectionContent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvSectionName,tvVideo,tvSectionNo,tvTest,tvDocument;
        RecyclerView rcSectionContent;
        ProgressBar pbLoad;
        AppCompatImageView ivShowHide;

        ViewHolder(View itemView) {
            super(itemView);
            tvSectionName = itemView.findViewById(R.id.tvSectionName);
            rcSectionContent = itemView.findViewById(R.id.rcSectionContent);
            pbLoad = itemView.findViewById(R.id.pbLoad);
            ivShowHide = itemView.findViewById(R.id.ivShowHide);
            tvVideo = itemView.findViewById(R.id.tvVideo);
            tvSectionNo = itemView.findViewById(R.id.tvSectionNo);
            tvTest = itemView.findViewById(R.id.tvTest);
            tvDocument = itemView.findViewById(R.id.tvDocument);
        }

        public void clearViews() {
            // Cancelling first stops a running rotation from finishing after the reset and leaving
            // the arrow turned.
            ivShowHide.animate().cancel();
            ivShowHide.setRotation(0f);
            rcSectionContent.setVisibility(View.GONE);
            // Removing the adapter drops the previous section's items until a new fetch sets one.
            rcSectionContent.setAdapter(null);
            pbLoad.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "");
        }
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    private void getAllSectionApi(String section_id, ProgressBar pbLoad, RecyclerView rcSectionContent) {
        // When offline, only a toast is shown, so the row stays expanded with no spinner and no
        // content.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).getSectionContentStudent(section_id, client_user_id).enqueue(new Callback<ContentResponse>() {
                // Retrofit delivers this on the Android main thread, so views are updated
                // directly; pbLoad and rcSectionContent are the views captured when the request
                // was made.
                @Override
                public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    // A non-2xx status or a null body counts as failure; the spinner has already
                    // been hidden above.
                    if (!response.isSuccessful() || response.body() == null) {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        return;
                    }
                    // Copies the result into a new raw ArrayList for the nested adapter, and sets
                    // a fresh vertical LinearLayoutManager on every successful load.
                    ArrayList contentList = new ArrayList<>(response.body().getResult());
                    rcSectionContent.setLayoutManager(new LinearLayoutManager(mContext));
                    RvStudentSectionContentAdapter rvSectionContentAdapter = new RvStudentSectionContentAdapter(mContext, contentList, type);
                    rcSectionContent.setAdapter(rvSectionContentAdapter);
                }

                @Override
                public void onFailure(Call<ContentResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
