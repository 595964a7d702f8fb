/*
 * Binds the preview fragment's list, progress bar and back button from the inflated layout, and
 * routes back-button clicks to FragmentPreviewImage.onClick. unbind undoes the binding and may be
 * called only once.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentPreviewImage_ViewBinding implements Unbinder {
    private FragmentPreviewImage target;

    private View ivBackView;

    @UiThread
    public FragmentPreviewImage_ViewBinding(final FragmentPreviewImage target, View source) {
        this.target = target;

        // Throws when the id is missing or the view has another type; the message names the field.
        target.rvImage = Utils.findRequiredViewAsType(source, R.id.rvImage, "field 'rvImage'", RecyclerView.class);
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
        ivBackView = view;
        // The debouncing listener drops extra clicks that arrive before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The target is nulled first, so a second call throws IllegalStateException. The click
     * listener and all view fields are cleared so the views can be released.
     */
    @Override
    public void unbind() {
        FragmentPreviewImage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.rvImage = null;
        target.pbLoad = null;
        target.ivBack = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;


    }
}
