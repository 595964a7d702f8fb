/*
 * Pairs a section name with its id from JSON and parcels both so sections can travel inside a
 * CourseListResult.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionArray  implements Parcelable {


    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;

    /**
     * Android finds this by name to rebuild a SectionArray from a Parcel.
     */
    public static final Creator<SectionArray> CREATOR = new Creator<SectionArray>() {
        @Override
        public SectionArray createFromParcel(Parcel in) {
            return new SectionArray(in);
        }

        @Override
        public SectionArray[] newArray(int size) {
            return new SectionArray[size];
        }
    };

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Reads the name before the id, matching writeToParcel; swapping one side only casts an
     * Integer to String and throws ClassCastException.
     */
    protected SectionArray(Parcel in) {

        sectionName = ((String) in.readValue((String.class.getClassLoader())));
        sectionId = (Integer)  in.readValue(Integer.class.getClassLoader());

    }

    public SectionArray() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so a null name or id is read back as null; flags
     * is unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(sectionName);
        dest.writeValue(sectionId);

    }
}
