package com.gardanex.ingenium.yourcoaching.interfaces;

import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.TagArray;

import java.util.ArrayList;

/** The "add more" of a course's tag or prerequisite list. */
public interface CourseTagClick {
    void onCourseTagItemadd(int size, ArrayList<TagArray> list, String type, ArrayList<TagArray> deleteList);

    void onCourseTagNewItemadd(String type);
}
