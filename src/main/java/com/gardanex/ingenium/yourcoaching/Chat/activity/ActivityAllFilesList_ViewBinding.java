/*
 * Connects ActivityAllFilesList to its layout. The constructor looks up the heading, list and
 * progress bar, stores them in the activity's fields and hooks the back icon to the activity's
 * onClick; unbind clears all of this and can run only once.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityAllFilesList_ViewBinding implements Unbinder {
    private ActivityAllFilesList target;

    private View ivBackView;

    public ActivityAllFilesList_ViewBinding(ActivityAllFilesList target) {
        // With no explicit root, views are looked up under the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityAllFilesList_ViewBinding(final ActivityAllFilesList target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or has another type; the quoted text names the
        // member in that error.
        target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        ivBackView = view;
        // The debouncing listener ignores taps that arrive in quick succession before forwarding
        // to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityAllFilesList target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeading = null;
        target.rvList = null;
        target.pbLoad = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
