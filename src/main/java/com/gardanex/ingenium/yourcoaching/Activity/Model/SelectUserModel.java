package com.gardanex.ingenium.yourcoaching.Activity.Model;

import android.os.Parcel;
import android.os.Parcelable;

/** A phone contact in the contact picker (ContactListView): name, number, photo and whether it is ticked. */
public class SelectUserModel implements Parcelable {

    private String name;
    private String phone;
    private String imagePath;
    private Boolean checkedBox = false;

    public SelectUserModel() {
    }

    protected SelectUserModel(Parcel in) {
        name = in.readString();
        phone = in.readString();
        imagePath = in.readString();
        checkedBox = in.readByte() != 0;
    }

    public static final Creator<SelectUserModel> CREATOR = new Creator<SelectUserModel>() {
        @Override
        public SelectUserModel createFromParcel(Parcel in) {
            return new SelectUserModel(in);
        }

        @Override
        public SelectUserModel[] newArray(int size) {
            return new SelectUserModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Boolean getCheckedBox() {
        return checkedBox;
    }

    public void setCheckedBox(Boolean checkedBox) {
        this.checkedBox = checkedBox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(imagePath);
        dest.writeByte((byte) (Boolean.TRUE.equals(checkedBox) ? 1 : 0));
    }
}
