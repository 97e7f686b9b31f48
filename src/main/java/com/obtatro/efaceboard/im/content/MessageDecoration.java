package com.obtatro.efaceboard.im.content;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat message as a screen shows it: for a file, the file and where it is kept on the device,
 * and whether it is being downloaded, with the download's progress in percent.
 */
public class MessageDecoration extends BaseObservable implements Parcelable {
    public String filePath;
    public FileInfo fileInfo;
    public boolean downloading;
    public int progress;

    /** A file that a message carries: where to download it, its name, MD5 and type. */
    public static class FileInfo {
        public String url;
        public String fileName;
        public String md5;
        public String mimeType;
    }

    public MessageDecoration(FileInfo fileInfo, String filePath) {
        this.fileInfo = fileInfo;
        this.filePath = filePath;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        notifyChange();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        notifyChange();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileInfo.url);
        dest.writeString(fileInfo.fileName);
        dest.writeString(fileInfo.md5);
        dest.writeString(fileInfo.mimeType);
    }

    public static final Creator<MessageDecoration> CREATOR = new Creator<MessageDecoration>() {
        @Override
        public MessageDecoration createFromParcel(Parcel source) {
            String filePath = source.readString();
            FileInfo fileInfo = new FileInfo();
            fileInfo.url = source.readString();
            fileInfo.fileName = source.readString();
            fileInfo.md5 = source.readString();
            fileInfo.mimeType = source.readString();
            return new MessageDecoration(fileInfo, filePath);
        }

        @Override
        public MessageDecoration[] newArray(int size) {
            return new MessageDecoration[size];
        }
    };
}
