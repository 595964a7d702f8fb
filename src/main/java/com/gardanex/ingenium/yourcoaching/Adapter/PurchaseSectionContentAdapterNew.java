/*
 * Lists the items of one course section (files and tests) as numbered rows, each with a type icon,
 * a type label with video duration, a watch-progress bar and a highlight for the selected item.
 * Tapping a row marks it in the parent LectureListAdapterNew, reports it to the
 * ContentItemSelection listener and updates header, player and document views owned by the host
 * screen: it plays video in the shared PlayerView, shows the open-document panel, or fetches test
 * status. The download icon runs a chain that shares state through fields: showDialog,
 * checkForReadPermission, openProgressDialog, getCredentialsForDownload, then downloadFromS3.
 * video_name and download_url carry the clicked row into that chain, and tvUpload, btnClose and
 * tvValue carry the dialog views. When the stored role id is "1.0", videos are saved to the app's
 * private Courses folder, finished downloads get a check mark, and tapping a downloaded video
 * plays the local copy.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.ContentArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseSectionContentAdapterNew extends RecyclerView.Adapter<PurchaseSectionContentAdapterNew.ViewHolder> {

    /**
     * Parent adapter that is told which section and content index were tapped, so it can track the
     * selection across sections.
     */
    LectureListAdapterNew lectureListAdapter;
    /**
     * Optional receiver of row taps; the tap handler checks it for null before calling it.
     */
    ContentItemSelection mClickListener;
    /**
     * Close button, status text and percentage text of the download dialog; they are assigned only
     * in openProgressDialog and then written by the download callbacks.
     */
    AppCompatButton btnClose;
    AppCompatTextView tvUpload, tvValue;
    private LayoutInflater mInflater;
    private Context mContext;
    private AppCompatTextView tvOtherCourse,tvTestStatus,tvSectionName;
    private AppCompatTextView tvCourseName;
    private AppCompatTextView tvOpenDoc;
    private AppCompatImageView ivCourse;
    private ArrayList<ContentArray> contentList;
    /**
     * role_role_id is read once from the "Mydata" preferences and picks the storage and playback
     * paths; video_name and download_url are overwritten by binding and by each download click.
     */
    private String role_role_id,productionOrDevelopment,sectionName,video_name,download_url;
    /**
     * sectionPosition is this section's zero-based index, used in file names and in selection
     * reports.
     */
    private int posi,sectionPosition;
    PlayerView playerView;
    private RelativeLayout rlDoc;

    /**
     * Most view arguments belong to the host screen and are shared by every row, so a tap on any
     * row changes the same header, player and document panel.
     */
    public PurchaseSectionContentAdapterNew(Context context, ArrayList<ContentArray> contentList,
                                            AppCompatTextView tvOpenDoc, String productionOrDevelopment,
                                            PlayerView playerView, RelativeLayout rlDoc,
                                            AppCompatTextView tvTestStatus,
                                            AppCompatTextView tvCourseName,
                                            String sectionName,
                                            AppCompatTextView tvOtherCourse,
                                            int sectionPosition,
                                            LectureListAdapterNew lectureListAdapter,
                                            AppCompatImageView ivCourse,
                                            ContentItemSelection mClickListener,
                                            AppCompatTextView tvSectionName) {
        // The role id falls back to the literal "role_role_id" when missing, which never equals
        // "1.0", so a missing value takes the non-"1.0" paths.
        SharedPreferences preferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        role_role_id = preferences.getString("role_role_id", "role_role_id");
        this.mContext = context;
        this.contentList = contentList;
        this.tvOpenDoc = tvOpenDoc;
        this.productionOrDevelopment = productionOrDevelopment;
        this.playerView = playerView;
        this.rlDoc = rlDoc;
        this.tvTestStatus = tvTestStatus;
        this.tvCourseName = tvCourseName;
        this.sectionName = sectionName;
        this.tvOtherCourse = tvOtherCourse;
        this.sectionPosition=sectionPosition;
        this.lectureListAdapter = lectureListAdapter;
        this.ivCourse = ivCourse;
        this.mClickListener = mClickListener;
        this.tvSectionName = tvSectionName;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent, as RecyclerView requires; the holder
        // caches the row's subviews.
        View view = mInflater.inflate(R.layout.item_student_section_content_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recycled holders keep the previous row's text and background, so they are reset before
        // the new row is written.
        holder.clearViews();
        // Rows are numbered from 1, so position 0 shows "1.".
        int x = position + 1;
        holder.tvno.setText(x + ".");
        holder.tvContentTitle.setText(contentList.get(position).getName());
        holder.rlSecItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        String fileType = contentList.get(position).getFileType();
        // Builds the target file name at click time, because binding other rows overwrites the
        // shared video_name and download_url fields. Example: id 42, section index 0, position 2,
        // name "Intro: Part 1" and a link ending ".mp4" give "Courses-42(Section-1, Content-3Intro
        // Part 1).mp4".
        holder.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extension is everything from the last dot in the file link, so the link must
                // contain a dot or substring(-1) throws.
                String video_name_ext = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                video_name = "Courses-"+ contentList.get(position).getId() + "(Section-"+(sectionPosition+1)+ ", Content-" + (position+1) + contentList.get(position).getName() + ")" + video_name_ext;
                // Replace characters that are not allowed in file names
                video_name = video_name.replace(":", " ");
                video_name = video_name.replace("/", " ");
                video_name = video_name.replace("|", " ");
                video_name = video_name.replace("?", " ");
                video_name = video_name.replace("<", " ");
                video_name = video_name.replace(">", " ");
                // download_url is the full file link; getCredentialsForDownload sends it to the
                // server to resolve a bucket and path.
                download_url = contentList.get(position).getFileLink();
                showDialog();
            }
        });
        // Tests show their test type in upper case and everything else shows the file type; video
        // rows may replace this label below with a duration.
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
            holder.tvContentType.setText(contentList.get(position).getTestType().toUpperCase());
        } else {
            holder.tvContentType.setText(fileType.toUpperCase());
        }
        // Picks the row icon from the content type and then the file type, with a generic document
        // icon as the fallback. Every branch hides the download icon except the "video" case,
        // which makes it visible again.
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
            holder.ivFileImg.setImageResource(R.drawable.ic_test_24);
            holder.ivDownload.setVisibility(View.GONE);
        } else if (contentList.get(position).getContentType().equalsIgnoreCase("file")) {
            if (fileType.equalsIgnoreCase("youtube")||fileType.equalsIgnoreCase("video")) {
                // This local is filled from the total time, not the finished time. Any decimal
                // part is removed so Long.parseLong accepts it, e.g. "754.32" becomes "754".
                String finishedTime = contentList.get(position).getTotalTime();
                if(finishedTime!=null&&finishedTime.contains(".")){
                    int comma = finishedTime.indexOf(".");
                    StringBuilder stringBuilder = new StringBuilder(finishedTime);
                    int totalLength=finishedTime.length();
                    stringBuilder.replace(comma,totalLength,"");
                    finishedTime=stringBuilder.toString();
                }
                // The duration is appended only when a non-empty total time remains, e.g. "VIDEO-"
                // followed by Utility.timeInHMS's text for 754.
                if(finishedTime!=null&&!finishedTime.equalsIgnoreCase("")){
                    holder.tvContentType.setText(fileType.toUpperCase()+"-"+Utility.timeInHMS(mContext,Long.parseLong(finishedTime)));
                }
                holder.ivFileImg.setImageResource(R.drawable.ic_video_24);
                holder.ivDownload.setVisibility(View.GONE);
                if(fileType.equalsIgnoreCase("video")){
                    holder.ivDownload.setVisibility(View.VISIBLE);
                    // For the "1.0" role, binding rebuilds the same name the download chain uses
                    // and checks the private Courses folder. An existing file turns the icon into
                    // a non-clickable check mark.
                    if(role_role_id.equalsIgnoreCase("1.0")){
                        String video_name_ext = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        video_name = "Courses-"+ contentList.get(position).getId() + "(Section-"+(sectionPosition+1)+ ", Content-" + (position+1) + contentList.get(position).getName() + ")" + video_name_ext;
                        video_name = video_name.replace(":", " ");
                        video_name = video_name.replace("/", " ");
                        video_name = video_name.replace("|", " ");
                        video_name = video_name.replace("?", " ");
                        video_name = video_name.replace("<", " ");
                        video_name = video_name.replace(">", " ");
                        // Same folder that downloadFromS3 writes to for this role, so a finished
                        // download is found here on the next bind.
                        String path = "/Courses/"+video_name;
                        File file = new File(mContext.getFilesDir() + path);
                        if(file.exists()){
                            holder.ivDownload.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                            holder.ivDownload.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                            holder.ivDownload.setClickable(false);
                        }
                    }
                }
            } else if (fileType.equalsIgnoreCase(".pdf")||fileType.equalsIgnoreCase("pdf")) {
                holder.ivFileImg.setImageResource(R.drawable.ic_pdf);
                holder.ivDownload.setVisibility(View.GONE);
            } else if (fileType.equalsIgnoreCase(".text")||fileType.equalsIgnoreCase("text")||fileType.equalsIgnoreCase(".txt")||fileType.equalsIgnoreCase("txt")) {
                holder.ivFileImg.setImageResource(R.drawable.ic_txt);
                holder.ivDownload.setVisibility(View.GONE);
            } else if (fileType.equalsIgnoreCase(".doc")||fileType.equalsIgnoreCase("doc")) {
                holder.ivFileImg.setImageResource(R.drawable.ic_doc);
                holder.ivDownload.setVisibility(View.GONE);
            } else if (fileType.equalsIgnoreCase(".docx")||fileType.equalsIgnoreCase("docx")) {
                holder.ivFileImg.setImageResource(R.drawable.ic_docx);
                holder.ivDownload.setVisibility(View.GONE);
            } else if (fileType.equalsIgnoreCase(".png")||fileType.equalsIgnoreCase("png")) {
                holder.ivFileImg.setImageResource(R.drawable.ic_png);
                holder.ivDownload.setVisibility(View.GONE);
            } else if (fileType.equalsIgnoreCase(".xlsx")||fileType.equalsIgnoreCase("xlsx")) {
                holder.ivFileImg.setImageResource(R.drawable.ic_xlsx);
                holder.ivDownload.setVisibility(View.GONE);
            } else if (fileType.equalsIgnoreCase(".jpg")||fileType.equalsIgnoreCase("jpg")||fileType.equalsIgnoreCase(".jpeg")||fileType.equalsIgnoreCase("jpeg")) {
                holder.ivFileImg.setImageResource(R.drawable.ic_jpg);
                holder.ivDownload.setVisibility(View.GONE);
            } else if (fileType.equalsIgnoreCase("image")) {
                holder.ivFileImg.setImageResource(R.drawable.ic_image_24dp);
                holder.ivDownload.setVisibility(View.GONE);
            } else {
                holder.ivFileImg.setImageResource(R.drawable.ic_document_24);
                holder.ivDownload.setVisibility(View.GONE);
            }
        } else {
            holder.ivFileImg.setImageResource(R.drawable.ic_document_24);
            holder.ivDownload.setVisibility(View.GONE);
        }
        // Selected rows get the highlight color and all others are reset to white, so recycled
        // rows do not keep a stale highlight.
        if (contentList.get(position).getSelected()) {
            holder.rlSecItem.setBackgroundColor(mContext.getResources().getColor(R.color.fab_button_color));
        } else {
            holder.rlSecItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // Progress is the finished time as a percentage of the total time, truncated to an int.
        // Example: finished "30" and total "120" give 0.25 * 100 = 25. Both strings must be
        // non-empty numbers, and missing values show 0.
        if(contentList.get(position).getFinishedTime()!=null&&contentList.get(position).getTotalTime()!=null&&!contentList.get(position).getFinishedTime().equalsIgnoreCase("") && !contentList.get(position).getTotalTime().equalsIgnoreCase("")) {
            double value = Double.parseDouble(contentList.get(position).getFinishedTime())/Double.parseDouble(contentList.get(position).getTotalTime());
            value = value*100;
            holder.progressBar.setProgress((int) value);
        } else {
            holder.progressBar.setProgress(0);
        }
        holder.progressBar.setMax(100);
        // Row tap: update the shared selection, notify the listener, refresh the header texts,
        // then switch the shared panel to a test, video or document view.
        holder.rlSecItem.setOnClickListener(view -> {
            // Tells the parent which section and row are selected so it can refresh highlights;
            // this adapter's own rows are repainted only when they are rebound.
            lectureListAdapter.setSelectedSectionAndContent(sectionPosition,position);
            // Passes the row's link, ids, type data and times, with the mode "view", so the host
            // can react to the selection.
            if (mClickListener != null) mClickListener.onContentItemClick(position,
                    contentList.get(position).getFileLink(),
                    fileType,
                    String.valueOf(contentList.get(position).getId()),
                    contentList.get(position).getTestType(),
                    contentList.get(position).getLanguageType(),
                    contentList.get(position).getName(),
                    "view",contentList.get(position).getSectionHasFileId(),
                    contentList.get(position).getTotalTime(),
                    contentList.get(position).getFinishedTime()
                    );
            tvCourseName.setText(sectionName);
            tvOtherCourse.setText(contentList.get(position).getName());
            tvSectionName.setText(contentList.get(position).getName());
            // For tests, the document panel and course image are shown and the player is hidden.
            // getTestStatus then sets the panel's button text from the server's attempt state.
            if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
                rlDoc.setVisibility(View.VISIBLE);
                ivCourse.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.INVISIBLE);
                tvTestStatus.setVisibility(View.INVISIBLE);
                getTestStatus(String.valueOf(contentList.get(position).getId()),contentList.get(position).getTestType(),contentList.get(position).getLanguageType(), contentList.get(position).getName(),"view" );
            } else if (fileType.equalsIgnoreCase("video")||fileType.equalsIgnoreCase(".mp4")||fileType.equalsIgnoreCase(".mpeg")||fileType.equalsIgnoreCase(".mpg")||fileType.equalsIgnoreCase(".ogg")||fileType.equalsIgnoreCase(".m4v")||fileType.equalsIgnoreCase(".webm")) {
                rlDoc.setVisibility(View.INVISIBLE);
                ivCourse.setVisibility(View.INVISIBLE);
                playerView.setVisibility(View.VISIBLE);
                tvTestStatus.setVisibility(View.INVISIBLE);
                // Playback happens only when the link's own extension is a known video format; any
                // other extension leaves the player visible but gives it no new source.
                String extension =  contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                if (extension.equalsIgnoreCase(".mp4")||
                        extension.equalsIgnoreCase(".ogg")||
                        extension.equalsIgnoreCase(".mpeg")||
                        extension.equalsIgnoreCase(".mpg")||
                        extension.equalsIgnoreCase(".m4v")||
                        extension.equalsIgnoreCase(".webm")) {
                    // For roles other than "1.0", the remote link and its link array are played.
                    // For "1.0", the same file name as the download chain is rebuilt and a local
                    // copy is preferred, with a one-item array holding its absolute path.
                    if(!role_role_id.equalsIgnoreCase("1.0")){
                        setSource(playerView,contentList.get(position).getFileLink(),contentList.get(position).getFileLinkArray());
                    }else{
                        String video_name_ext = contentList.get(position).getFileLink().substring(contentList.get(position).getFileLink().lastIndexOf("."));
                        video_name = "Courses-"+
                                contentList.get(position).getId() + "(Section-"+(sectionPosition+1)+ ", Content-" + (position+1) + contentList.get(position).getName() + ")" + video_name_ext;
                        video_name = video_name.replace(":", " ");
                        video_name = video_name.replace("/", " ");
                        video_name = video_name.replace("|", " ");
                        video_name = video_name.replace("?", " ");
                        video_name = video_name.replace("<", " ");
                        video_name = video_name.replace(">", " ");
                        String path = "/Courses/"+video_name;
                        File file = new File(mContext.getFilesDir() + path);
                        if(file.exists()){
                            Toast.makeText(mContext,"Playing offline",Toast.LENGTH_SHORT).show();
                            setSource(playerView,file.getAbsolutePath(),new ArrayList<>(Collections.singleton(file.getAbsolutePath())));
                        }else{
                            setSource(playerView,contentList.get(position).getFileLink(),contentList.get(position).getFileLinkArray());
                        }
                    }
                }
            } else {
                // YouTube, image and other files all show the document panel and hide the player,
                // differing only in the button label; the tapped position is stored in posi.
                if (fileType.equalsIgnoreCase("youtube")) {
                    tvOpenDoc.setText("Open Youtube");
                    posi = position;
                    rlDoc.setVisibility(View.VISIBLE);
                    ivCourse.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.INVISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);
                } else if (fileType.equalsIgnoreCase("image")) {
                    tvOpenDoc.setText("Open Image");
                    posi = position;
                    rlDoc.setVisibility(View.VISIBLE);
                    ivCourse.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.INVISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);
                } else {
                    tvOpenDoc.setText("Open Document");
                    posi = position;
                    rlDoc.setVisibility(View.VISIBLE);
                    ivCourse.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.INVISIBLE);
                    tvTestStatus.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Confirms the download before starting it. Button labels come from the host BaseActivity's
     * getActivity lookup, so mContext must be a BaseActivity.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Video will be downloaded in Internal App Course Directory. Are you sure?");
        builder.setPositiveButton(((BaseActivity) mContext).getActivity("yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Yes continues the chain into the permission check, which may start the download
                // dialog or request permission instead.
                checkForReadPermission();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(((BaseActivity) mContext).getActivity("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        // Button colors are set in onShow because AlertDialog creates its buttons only when the
        // dialog is shown; getButton returns null before that.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.red));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.blue));
            }
        });
        dialog.show();
    }

    /**
     * Legacy storage permission is needed only when writing to the public Downloads folder, that
     * is for roles other than "1.0" below Android 11. Writing to the app's private files folder
     * needs no permission.
     */
    public void checkForReadPermission() {
        if (!role_role_id.equalsIgnoreCase("1.0") && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // Requests the permission through the host, which must be ActivityPurchasedCourseNew,
            // with request code 123. In this case no download starts from this call.
            ActivityCompat.requestPermissions(((ActivityPurchasedCourseNew) mContext), new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        } else {
            openProgressDialog();
        }
    }

    /**
     * Asks the backend for the bucket, object path, keys, region and client settings for
     * download_url, and passes the result map to downloadFromS3.
     */
    public void getCredentialsForDownload() {
        new RetroClient().getApiService(mContext).getBucketAndPath(download_url).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                SignUpResponse resource = response.body();
                // A missing body, a failed call or any exception thrown while setting up the S3
                // download is reported through showDownloadError.
                if (resource == null) {
                    showDownloadError();
                    return;
                }
                Map result = resource.getResult();
                try {
                    downloadFromS3(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    showDownloadError();
                }
            }
            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                t.printStackTrace();
                showDownloadError();
            }
        });
    }

    /**
     * Writes to the dialog's views, so it must run only after openProgressDialog has assigned
     * tvUpload and btnClose.
     */
    private void showDownloadError() {
        tvUpload.setText("Download Failed");
        btnClose.setVisibility(View.VISIBLE);
        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
    }

    /**
     * Builds a non-cancelable progress dialog and assigns the shared tvUpload, btnClose and
     * tvValue fields before the credential request starts, because the network and transfer
     * callbacks write to these fields.
     */
    public void openProgressDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_upload_dialog);
        tvUpload = dialog.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");
        btnClose = dialog.findViewById(R.id.btnClose);
        LinearLayout llMain = dialog.findViewById(R.id.llMain);
        // The file-name row is added to the dialog's layout at runtime and shows the name chosen
        // by the download click.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, llMain, false);
        AppCompatTextView tvFileName = contentView.findViewById(R.id.tvFileName);
        tvValue = contentView.findViewById(R.id.tvValue);
        llMain.addView(contentView);
        tvFileName.setText(video_name);
        // The request is only enqueued here, and its callbacks run later, after the dialog below
        // is shown.
        getCredentialsForDownload();
        // The dialog can be closed only with this button, which the completion and error paths
        // make visible.
        btnClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Builds an S3 client from the server-supplied map and downloads the object at "path" into a
     * local file named video_name, reporting progress and the result to the dialog.
     */
    public void downloadFromS3(Map awsCredentialsWithBucketConfig) {
        AWSMobileClient.getInstance().initialize(mContext).execute();
        String bucket = (String)awsCredentialsWithBucketConfig.get("bucket");
        String path = (String)awsCredentialsWithBucketConfig.get("path");
        String key = (String)awsCredentialsWithBucketConfig.get("key");
        String secret = (String)awsCredentialsWithBucketConfig.get("secret");
        String region = (String)awsCredentialsWithBucketConfig.get("region");
        // The retry count and the timeouts must be present as numeric strings. A missing value
        // throws from requireNonNull and a non-number throws from parseInt, and
        // getCredentialsForDownload catches both.
        int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("socket_timeout")));
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(max_error_retry);
        clientConfiguration.setConnectionTimeout(connection_timeout);
        clientConfiguration.setSocketTimeout(socket_timeout);
        BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(key,secret);
        AmazonS3Client s3 = new AmazonS3Client(basicAWSCredentials, clientConfiguration);
        // The region string must be a name Regions.fromName accepts, or setup throws and the
        // download is reported as failed.
        s3.setRegion(Region.getRegion(Regions.fromName(region)));
        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // One transfer thread and a 30000 ms service check interval are passed to the transfer
        // utility, with the server's bucket as the default.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30000);
        TransferUtility transferUtility = TransferUtility.builder().context(mContext).s3Client(s3).transferUtilityOptions(transferUtilityOptions).defaultBucket(bucket).build();
        File dir;
        // The destination follows the role rule used elsewhere: the public Downloads folder for
        // roles other than "1.0", the private files/Courses folder for "1.0", which is the folder
        // the binding and playback checks look in.
        if(!role_role_id.equalsIgnoreCase("1.0")){
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        } else{
            dir=new File(mContext.getFilesDir() + "/Courses/");
        }
        // The destination folder is created if missing so the transfer can write the file.
        if (!dir.exists()){ dir.mkdirs();}
        TransferObserver observer =transferUtility.download(path, new File(dir,video_name));
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only the COMPLETED state updates the dialog. For the "1.0" role, the list is
                // then rebound so the row's download icon turns into the check mark.
                if (TransferState.COMPLETED == state) {
                    btnClose.setVisibility(View.VISIBLE);
                    tvUpload.setText("Download Completed");
                    if(role_role_id.equalsIgnoreCase("1.0")){
                        notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Percent is the downloaded bytes over the total, truncated. Example: 512 of 2048
                // bytes gives 25.0, shown as "25%".
                float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                int percentDone = (int) percentDonef;
                tvValue.setText(percentDone + "%");
            }
            @Override
            public void onError(int id, Exception ex) {
                // Errors show the exception text as a toast, then mark the dialog as failed and
                // reveal the close button.
                Toast.makeText(mContext,ex.toString(),Toast.LENGTH_LONG).show();
                tvUpload.setText("Download Failed");
                btnClose.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads the user's id and name from "Mydata", asks the server whether this test was attempted,
     * and sets the panel texts to match. The "click" type also opens screens, but the row tap
     * calls this with "view".
     */
    private void getTestStatus(String test_id, String testType, String languageType,String testName, String type) {
        SharedPreferences preferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        final String client_user_id = preferences.getString("client_user_id", "client_user_id");
        final String username = preferences.getString("username", "username");
        // Without a network only a toast is shown and no request is sent.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(mContext).getTestStatusForStudent(test_id, client_user_id, "false", "", productionOrDevelopment).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.body() == null) {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        return;
                    }
                    Double success = response.body().getSuccess();
                    // The result map is read only when success is exactly 1.0. Any other success
                    // value changes no views.
                    if (success != null && success.doubleValue() == 1.0) {
                        // is_attempt is read from the result map as a Double, so the server must
                        // send it as a number; 1.0 means the test was attempted.
                        Double is_attempt = response.body().getResult() != null ? (Double) response.body().getResult().get("is_attempt") : null;
                        if (is_attempt != null && is_attempt.doubleValue() == 1.0) {
                            // Attempted tests relabel the panel button and show a Re-Attempt
                            // button that opens the attempt screen with the same test id, type and
                            // language.
                            tvOpenDoc.setText("View Analysis");
                            tvTestStatus.setText("Re-Attempt Test");
                            tvTestStatus.setOnClickListener(view -> {
                                Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                intent.putExtra("fromWhere","course");
                                intent.putExtra("test_id", test_id);
                                intent.putExtra("test_type", testType);
                                intent.putExtra("language_type", languageType);
                                mContext.startActivity(intent);
                            });
                            tvTestStatus.setVisibility(View.VISIBLE);
                            // For "click", an already-submitted notice is shown and Okay opens the
                            // submitted homework view for this user and test as a new task.
                            if(type.equalsIgnoreCase("click")){
                                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(mContext, R.style.AlertDialogCustomTheme);
                                alert.setTitle("You have already submitted this assignment.");
                                alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent intent = new Intent(mContext, ActivityShowHomework.class);
                                        intent.putExtra("student_name", username);
                                        intent.putExtra("student_id", client_user_id);
                                        intent.putExtra("fromWhere", "student");
                                        intent.putExtra("test_id", test_id);
                                        intent.putExtra("test_name", testName);
                                        intent.putExtra("language_type", languageType);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                        dialog.cancel();
                                    }
                                });
                                alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.cancel();
                                    }
                                });
                                alert.show();
                            }
                        } else {
                            // Unattempted tests label the panel button "Attempt Test"; the "click"
                            // type opens the attempt screen at once.
                            tvOpenDoc.setText("Attempt Test");
                            if(type.equalsIgnoreCase("click")){
                                Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                intent.putExtra("fromWhere","course");
                                intent.putExtra("test_id", test_id);
                                intent.putExtra("test_type", testType);
                                intent.putExtra("language_type", languageType);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    @Override
    public int getItemCount() {
        // One row per content item; the list is held by reference, so outside changes appear only
        // after the adapter is notified.
        return contentList.size();
    }

    /**
     * Replaces what the shared player plays with the given URI or local path, prepares it and
     * starts playback at once. The player must already be attached to the view.
     */
    public void setSource(PlayerView playerView, String uri,ArrayList<String> fileLinkArray){
        MediaItem mediaItem = MediaItem.fromUri(uri);
        playerView.getPlayer().setMediaItem(mediaItem);
        playerView.getPlayer().prepare();
        playerView.getPlayer().play();
        ((ActivityPurchasedCourseNew) mContext).fragmentExoPlayerLatest.setFileLinkArray(fileLinkArray);
    }

    /**
     * Caches one row's subviews so binding does no lookups; it is an inner class because
     * clearViews reads the adapter's context for colors.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvno, tvContentTitle, tvContentType;
        RelativeLayout rlSecItem;
        ProgressBar progressBar;
        AppCompatImageView ivFileImg,ivDownload;

        ViewHolder(View itemView) {
            super(itemView);
            tvContentTitle = itemView.findViewById(R.id.tvContentTitle);
            tvContentType = itemView.findViewById(R.id.tvContentType);
            tvno = itemView.findViewById(R.id.tvno);
            progressBar = itemView.findViewById(R.id.progressBar);
            rlSecItem = itemView.findViewById(R.id.rlSecItem);
            ivFileImg = itemView.findViewById(R.id.ivFileImg);
            // The download icon's id is iv_download in the row layout, unlike the other camel-case
            // ids.
            ivDownload = itemView.findViewById(R.id.iv_download);
        }

        /**
         * Resets text and background only; the icons and progress are set again on every bind.
         */
        public void clearViews() {
            tvno.setText("");
            tvContentTitle.setText("");
            rlSecItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tvContentType.setText("");
        }
    }

}
