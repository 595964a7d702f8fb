package com.gardanex.ingenium.yourcoaching.Model.local;

import java.io.File;

/** A file picked on the device to attach to a post: the file, its name, extension and type. */
public class FileArrayModel {
    private File file;
    private String filename;
    private String extension;
    private String fileType;

    public FileArrayModel(File file, String filename, String extension, String fileType) {
        this.file = file;
        this.filename = filename;
        this.extension = extension;
        this.fileType = fileType;
    }

    public File getFile() { return file; }
    public String getFilename() { return filename; }
    public String getExtension() { return extension; }
    public String getFileType() { return fileType; }
}
