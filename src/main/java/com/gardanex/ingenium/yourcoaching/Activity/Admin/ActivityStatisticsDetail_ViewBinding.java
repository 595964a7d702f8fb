package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityStatisticsDetail_ViewBinding implements Unbinder {
    private ActivityStatisticsDetail target;

    private View ivBackView;

    public ActivityStatisticsDetail_ViewBinding(ActivityStatisticsDetail target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityStatisticsDetail_ViewBinding(final ActivityStatisticsDetail target, View source) {
        this.target = target;

        View view;
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
        target.rlAppBar = Utils.findRequiredViewAsType(source, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
        target.rvStatisticsList = Utils.findRequiredViewAsType(source, R.id.rvStatisticsList, "field 'rvStatisticsList'", RecyclerView.class);
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityStatisticsDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMenu = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.ivSearch = null;
        target.rlAppBar = null;
        target.rvStatisticsList = null;
        target.pbLoad = null;
        target.tvNoData = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
