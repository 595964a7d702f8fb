package com.gardanex.ingenium.yourcoaching.Model.response.fileresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One file of a category (FileListAdapter). */
public class Result {

    @SerializedName("file_name")
    @Expose
    private String fileName;
    @SerializedName("file_link")
    @Expose
    private String fileLink;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("file_link_array")
    @Expose
    private ArrayList fileLinkArray;
    @SerializedName("video_thumbnail")
    @Expose
    private String video_thumbnail;

    public String getFileName() {
        return fileName;
    }

    public String getFileLink() {
        return fileLink;
    }

    public String getFileType() {
        return fileType;
    }

    public ArrayList getFileLinkArray() {
        return fileLinkArray;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }
}
