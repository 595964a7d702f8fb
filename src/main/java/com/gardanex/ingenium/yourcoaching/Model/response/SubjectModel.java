package com.gardanex.ingenium.yourcoaching.Model.response;

/** One subject tab of a test being attempted. */
public class SubjectModel {

    private String tagName;
    private boolean selected;

    public SubjectModel(String tagName, boolean selected) {
        this.tagName = tagName;
        this.selected = selected;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
