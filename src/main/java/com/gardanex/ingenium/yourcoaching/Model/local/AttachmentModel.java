package com.gardanex.ingenium.yourcoaching.Model.local;

/** A file uploaded for a chat message: its name, type and URL. */
public class AttachmentModel {
    private String fileName;
    private String fileType;
    private String fileUrl;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
}
