package com.gardanex.ingenium.yourcoaching.interfaces;

import com.gardanex.ingenium.yourcoaching.Model.response.questionList.QuestionList;

import java.util.List;

public interface ItemClickListener {
    void onItemClick(android.view.View view, int position, boolean selected, List<QuestionList> subQuestionList);
}
