package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.view.View;

import com.squareup.picasso.Callback;

class QuestionAdapterClosure4 implements Callback {
    final QuestionAdapter questionAdapter;

    final QuestionAdapter.ViewHolder holder;

    QuestionAdapterClosure4(final QuestionAdapter questionAdapter, final QuestionAdapter.ViewHolder holder) {
        this.questionAdapter = questionAdapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.ivReloadA.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        holder.ivReloadA.setVisibility(View.VISIBLE);
    }
}
