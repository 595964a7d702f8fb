package com.gardanex.ingenium.yourcoaching.Helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a paged list: onBind keeps the row's position and clears what the previous binding left. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private int mCurrentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void clear();

    public void onBind(int position) {
        mCurrentPosition = position;
        clear();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
