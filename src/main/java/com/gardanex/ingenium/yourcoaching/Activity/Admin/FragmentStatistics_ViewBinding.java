/*
 * Binds the three views by id into FragmentStatistics' fields when built, and sets those fields
 * back to null when unbound.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentStatistics_ViewBinding implements Unbinder {
    private FragmentStatistics target;

    public FragmentStatistics_ViewBinding(FragmentStatistics target, View source) {
        this.target = target;

        // Throws if the layout lacks the id or the view has another type; the string names the
        // field in that error.
        target.rvStatisticsList = Utils.findRequiredViewAsType(source, R.id.rvStatisticsList, "field 'rvStatisticsList'", RecyclerView.class);
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        FragmentStatistics target = this.target;
        // Unbinding works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvStatisticsList = null;
        target.pbLoad = null;
        target.tvNoData = null;
    }
}
