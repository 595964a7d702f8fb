package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.view.View;

import com.squareup.picasso.Callback;

class QuestionAdapterClosure8 implements Callback {
    final QuestionAdapter questionAdapter;

    final QuestionAdapter.ViewHolder holder;

    QuestionAdapterClosure8(final QuestionAdapter questionAdapter, final QuestionAdapter.ViewHolder holder) {
        this.questionAdapter = questionAdapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.ivReloadC.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        holder.ivReloadC.setVisibility(View.VISIBLE);
    }
}
