package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.gardanex.ingenium.yourcoaching.R;
import de.hdodenhof.circleimageview.CircleImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** ButterKnife's binding of ActivityPostDetail (written in the generated style; no annotation processor runs). */
public class ActivityPostDetail_ViewBinding implements Unbinder {
    private ActivityPostDetail target;

    private View view_ivBack;
    private View view_ivDelete;
    private View view_ivShare;
    private View view_tvCommentCount;
    private View view_tvLikeCount;
    private View view_tvDelete;
    private View view_ivMenu;
    private View view_ivSend;

    public ActivityPostDetail_ViewBinding(ActivityPostDetail target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityPostDetail_ViewBinding(final ActivityPostDetail target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
        view_ivBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
        view_ivDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
        view_ivShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlAppBar, "field 'rlAppBar'");
        target.rlAppBar = Utils.castView(view, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tvDateTime, "field 'tvDateTime'");
        target.tvDateTime = Utils.castView(view, R.id.tvDateTime, "field 'tvDateTime'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tvLeftTitle, "field 'tvLeftTitle'");
        target.tvLeftTitle = Utils.castView(view, R.id.tvLeftTitle, "field 'tvLeftTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tvLeftTitleDesc, "field 'tvLeftTitleDesc'");
        target.tvLeftTitleDesc = Utils.castView(view, R.id.tvLeftTitleDesc, "field 'tvLeftTitleDesc'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.civProfile, "field 'civProfile'");
        target.civProfile = Utils.castView(view, R.id.civProfile, "field 'civProfile'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.tvLeftName, "field 'tvLeftName'");
        target.tvLeftName = Utils.castView(view, R.id.tvLeftName, "field 'tvLeftName'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.rvAttachmentLeft, "field 'rvAttachmentLeft'");
        target.rvAttachmentLeft = Utils.castView(view, R.id.rvAttachmentLeft, "field 'rvAttachmentLeft'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount' and method 'onClick'");
        target.tvLikeCount = Utils.castView(view, R.id.tvLikeCount, "field 'tvLikeCount'", AppCompatTextView.class);
        view_tvLikeCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount' and method 'onClick'");
        target.tvCommentCount = Utils.castView(view, R.id.tvCommentCount, "field 'tvCommentCount'", AppCompatTextView.class);
        view_tvCommentCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rvComment, "field 'rvComment'");
        target.rvComment = Utils.castView(view, R.id.rvComment, "field 'rvComment'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.llAddCommentLayout, "field 'llAddCommentLayout'");
        target.llAddCommentLayout = Utils.castView(view, R.id.llAddCommentLayout, "field 'llAddCommentLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.etAddComment, "field 'etAddComment'");
        target.etAddComment = Utils.castView(view, R.id.etAddComment, "field 'etAddComment'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onClick'");
        target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
        view_ivSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", AppCompatTextView.class);
        view_tvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
        target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
        view_ivMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlComment, "field 'rlComment'");
        target.rlComment = Utils.castView(view, R.id.rlComment, "field 'rlComment'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
        target.tvCount = Utils.castView(view, R.id.tvCount, "field 'tvCount'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.pbLoad, "field 'pbLoad'");
        target.pbLoad = Utils.castView(view, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.llComment, "field 'llComment'");
        target.llComment = Utils.castView(view, R.id.llComment, "field 'llComment'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llComments, "field 'llComments'");
        target.llComments = Utils.castView(view, R.id.llComments, "field 'llComments'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llLike, "field 'llLike'");
        target.llLike = Utils.castView(view, R.id.llLike, "field 'llLike'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityPostDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivDelete = null;
        target.ivShare = null;
        target.rlAppBar = null;
        target.tvDateTime = null;
        target.tvLeftTitle = null;
        target.tvLeftTitleDesc = null;
        target.civProfile = null;
        target.tvLeftName = null;
        target.rvAttachmentLeft = null;
        target.tvLikeCount = null;
        target.tvCommentCount = null;
        target.rvComment = null;
        target.llAddCommentLayout = null;
        target.etAddComment = null;
        target.ivSend = null;
        target.tvDelete = null;
        target.ivSearch = null;
        target.ivMenu = null;
        target.rlComment = null;
        target.tvCount = null;
        target.pbLoad = null;
        target.llComment = null;
        target.llComments = null;
        target.llLike = null;
        view_ivBack.setOnClickListener(null);
        view_ivBack = null;
        view_ivDelete.setOnClickListener(null);
        view_ivDelete = null;
        view_ivMenu.setOnClickListener(null);
        view_ivMenu = null;
        view_ivSend.setOnClickListener(null);
        view_ivSend = null;
        view_ivShare.setOnClickListener(null);
        view_ivShare = null;
        view_tvCommentCount.setOnClickListener(null);
        view_tvCommentCount = null;
        view_tvDelete.setOnClickListener(null);
        view_tvDelete = null;
        view_tvLikeCount.setOnClickListener(null);
        view_tvLikeCount = null;
    }
}
