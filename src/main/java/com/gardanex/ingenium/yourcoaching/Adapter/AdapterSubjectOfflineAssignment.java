package com.gardanex.ingenium.yourcoaching.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Written for the build: ActivityAddOfflineAssignment only declares a field of this type and never
 * constructs it (it lays out the subject rows itself), so the adapter shows nothing.
 */
public class AdapterSubjectOfflineAssignment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
