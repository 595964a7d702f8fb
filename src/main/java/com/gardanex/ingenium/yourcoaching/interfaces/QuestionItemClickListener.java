package com.gardanex.ingenium.yourcoaching.interfaces;

public interface QuestionItemClickListener {
    void onQuestionItemClick(android.view.View view, int position, boolean selected);
}
