package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.view.View;

import com.squareup.picasso.Callback;

class QuestionAdapterClosure12 implements Callback {
    final QuestionAdapter questionAdapter;

    final QuestionAdapter.ViewHolder holder;

    QuestionAdapterClosure12(final QuestionAdapter questionAdapter, final QuestionAdapter.ViewHolder holder) {
        this.questionAdapter = questionAdapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.ivReloadE.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        holder.ivReloadE.setVisibility(View.VISIBLE);
    }
}
