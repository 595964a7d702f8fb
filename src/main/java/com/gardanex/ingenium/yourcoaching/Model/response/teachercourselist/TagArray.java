package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

public class TagArray {
}
