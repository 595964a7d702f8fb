/*
 * Shows a course's sections as collapsible rows, each holding a nested list of that section's
 * contents driven by a PurchaseSectionContentAdapterNew built when the row is bound. The adapter
 * keeps one selected section and content pair, mirrored in the contents' selected flags. When the
 * selection moves, the shared player is stopped and the previous content's watched and total
 * seconds are sent to the backend. The new pair is then marked and every nested adapter is
 * refreshed. The player and header views belong to the hosting screen and are passed in, and all
 * nested adapters share them.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LectureListAdapterNew extends RecyclerView.Adapter<LectureListAdapterNew.ViewHolder> {
    private ArrayList<SectionArray> contentList;
    private LayoutInflater mInflater;
    private ContentItemSelection mClickListener;
    private Context mContext;
    /**
     * Set to the position of the last section whose expand arrow was tapped.
     */
    private int prevPos = 0;
    private String courseType;
    private String productionOrDevelopment;
    private AppCompatTextView tvOpenDoc, tvTestStatus;
    private RelativeLayout rlDoc;
    private AppCompatTextView tvCourseName, tvOtherCourse;
    private AppCompatImageView ivCourse;
    private String created_at;
    PlayerView playerView;
    ContentItemSelection contentItemSelection;
    /**
     * Each nested adapter made in onBindViewHolder is appended here, so a row that is bound again
     * adds another entry; setSelectedSectionAndContent notifies every entry.
     */
    ArrayList<PurchaseSectionContentAdapterNew> arrayListPurchaseSectionContentAdapter = new ArrayList<>();
    /**
     * Both start at 0, so the first setSelectedSectionAndContent call treats section 0, content 0
     * as the previous selection to clear and report.
     */
    int selectedSectionPosition = 0,selectedContentPosition=0;
    private AppCompatTextView tvSectionNo, tvSectionName;


    /**
     * Stores views owned by the hosting screen; this adapter writes the section label, and the
     * others are handed unchanged to each nested adapter.
     */
    public LectureListAdapterNew(Context context, ArrayList<SectionArray> contentList,
                                 String courseType, AppCompatTextView tvOpenDoc,
                                 String productionOrDevelopment, PlayerView playerView,
                                 RelativeLayout rlDoc, AppCompatTextView tvTestStatus,
                                 AppCompatTextView tvCourseName, AppCompatTextView tvOtherCourse,
                                 AppCompatImageView ivCourse,  ContentItemSelection contentItemSelection,
                                 AppCompatTextView tvSectionName,AppCompatTextView tvSectionNo) {
        this.mContext = context;
        this.contentList = contentList;
        this.courseType = courseType;
        this.tvOpenDoc = tvOpenDoc;
        this.productionOrDevelopment = productionOrDevelopment;
        this.playerView = playerView;
        this.rlDoc = rlDoc;
        this.tvCourseName = tvCourseName;
        this.tvTestStatus = tvTestStatus;
        this.tvOtherCourse = tvOtherCourse;
        this.ivCourse = ivCourse;
        this.contentItemSelection = contentItemSelection;
        this.tvSectionName = tvSectionName;
        this.tvSectionNo = tvSectionNo;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_student_content_new, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.clearViews();
        // Positions are zero-based, so position 2 is labelled "Section-3".
        holder.tvSectionNo.setText("Section-" + (position + 1));
        holder.tvVideo.setText(contentList.get(position).getVideos() + " Videos");
        holder.tvDocument.setText(contentList.get(position).getDocuments() + " Documents");
        holder.tvTest.setText(contentList.get(position).getTests() + " Tests");
        holder.tvSectionName.setText(contentList.get(position).getSectionName());

        holder.rcSectionContent.setVisibility(View.VISIBLE);
        holder.rcSectionContent.setLayoutManager(new LinearLayoutManager(mContext));
        // Every content's selected flag in this section is cleared before its nested adapter is
        // built, so rebinding a row drops any highlight set earlier by
        // addNewSelectedSectionAndContent.
        for (int i = 0; i < contentList.get(position).getContentArray().size(); i++) {
            contentList.get(position).getContentArray().get(i).setSelected(false);
        }
        // The nested adapter receives this adapter and the section's position along with the
        // shared views and the section's own content list.
        PurchaseSectionContentAdapterNew pscan = new PurchaseSectionContentAdapterNew(mContext, contentList.get(position).getContentArray(),
                tvOpenDoc, productionOrDevelopment, playerView,
                rlDoc, tvTestStatus, tvCourseName,
                contentList.get(position).getSectionName(),
                tvOtherCourse, position, this, ivCourse, contentItemSelection,tvSectionName);

        holder.rcSectionContent.setAdapter(pscan);
        arrayListPurchaseSectionContentAdapter.add(pscan);
        // only the first section starts expanded
        if (position == 0) {
            // Rotation is absolute, and -360 looks the same as 0, so expanded rows show the arrow
            // unturned and collapsed rows turn it 180 degrees.
            holder.ivShowHide.animate().rotation(-360).start();
        } else {
            holder.rcSectionContent.setVisibility(View.GONE);
            holder.ivShowHide.animate().rotation(180).start();
        }
        holder.ivShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle flips whatever visibility the row has now. Each bind resets it by
                // position, so a recycled row does not keep its expanded state.
                if (holder.rcSectionContent.getVisibility() == View.VISIBLE) {
                    holder.rcSectionContent.setVisibility(View.GONE);
                    holder.ivShowHide.animate().rotation(180).start();

                } else {
                    holder.ivShowHide.animate().rotation(-360).start();
                    holder.rcSectionContent.setVisibility(View.VISIBLE);
                }
                prevPos = position;
            }
        });

        // A completion of 45 shows "45%" and fills 45 of the bar's 100 steps.
        holder.tvProgress.setText(contentList.get(position).getCompletedPercentage() + "%");
        holder.pbHorizontal.setProgress(contentList.get(position).getCompletedPercentage());
        holder.pbHorizontal.setMax(100);
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public void setClickListener(ContentItemSelection itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvSectionName;
        RecyclerView rcSectionContent;
        ProgressBar pbLoad;
        AppCompatImageView ivShowHide;
        AppCompatTextView tvDocument, tvSectionNo, tvVideo, tvTest, tvProgress;
        ProgressBar pbHorizontal;

        ViewHolder(View itemView) {
            super(itemView);
            tvSectionName = itemView.findViewById(R.id.tvSectionName);
            rcSectionContent = itemView.findViewById(R.id.rcSectionContent);
            pbLoad = itemView.findViewById(R.id.pbLoad);
            ivShowHide = itemView.findViewById(R.id.ivShowHide);
            tvDocument = itemView.findViewById(R.id.tvDocument);
            tvSectionNo = itemView.findViewById(R.id.tvSectionNo);
            tvVideo = itemView.findViewById(R.id.tvVideo);
            tvTest = itemView.findViewById(R.id.tvTest);
            pbHorizontal = itemView.findViewById(R.id.pbHorizontal);
            tvProgress = itemView.findViewById(R.id.tvProgress);
        }

        public void clearViews() {
        }

    }

    /**
     * The old pair is cleared and reported using the stored fields before they are overwritten.
     * For example, moving from (0,0) to (1,2) unselects content 0 of section 0, selects content 2
     * of section 1, and sets the label to "Section-2, Content-3".
     */
    public void setSelectedSectionAndContent(int selectedSection, int selectedContent) {
        removePreviousSelectedSectionAndContent(selectedSectionPosition, selectedContentPosition);
        addNewSelectedSectionAndContent(selectedSection, selectedContent);
        selectedSectionPosition = selectedSection;
        selectedContentPosition = selectedContent;
        tvSectionNo.setText("Section-"+(selectedSectionPosition+1)+", Content-"+(selectedContentPosition+1));
        // The old and new contents may sit in different sections, so every nested adapter is
        // refreshed, not only the one for the new section.
        for (int i=0;i<arrayListPurchaseSectionContentAdapter.size();i++){
            arrayListPurchaseSectionContentAdapter.get(i).notifyDataSetChanged();
        }
    }

    public void removePreviousSelectedSectionAndContent(int selectedSection, int selectedContent) {
        // report how far the previous video was watched before stopping it
        if (playerView.getPlayer().getPlaybackState() != Player.STATE_IDLE) {
            // Milliseconds are truncated to whole seconds, so 95,800 ms becomes 95. Both values
            // are read before stop() is called.
            long watchedDuration = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getCurrentPosition());
            long totalDuration = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getDuration());
            playerView.getPlayer().stop();
            // The report is tied to the previous content's section-has-file id, taken from the
            // indexes passed in.
            updateCourseContentViewStatus(contentList.get(selectedSection).getContentArray().get(selectedContent).getSectionHasFileId(), String.valueOf(totalDuration), String.valueOf(watchedDuration));
        }
        // The flag is cleared only when the section has contents.
        if (contentList.get(selectedSection).getContentArray().size()>0){
            contentList.get(selectedSection).getContentArray().get(selectedContent).setSelected(false);
        }
    }

    public void addNewSelectedSectionAndContent(int selectedSection, int selectedContent) {
        // Both indexes must be in range, or ArrayList.get throws.
        contentList.get(selectedSection).getContentArray().get(selectedContent).setSelected(true);
    }

    /**
     * Reads the user id from the "Mydata" preferences, falling back to the literal
     * "client_user_id", and sends the update only when a network is available. The API call takes
     * finished_time before total_time, which is the reverse of this method's parameter order. A
     * successful response is ignored, and a failure shows a generic toast.
     */
    private void updateCourseContentViewStatus(int section_has_file_id, String total_time, String finished_time) {
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("Mydata", Activity.MODE_PRIVATE);
        String client_user_id = sharedpreferences.getString("client_user_id", "client_user_id");
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext)
                    .updateCourseContentViewStatus(String.valueOf(section_has_file_id), finished_time, total_time, client_user_id).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
