package com.obtatro.efaceboard.im.content;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat message as a screen shows it: for a file, the file and where it is kept on the device,
 * and whether it is being downloaded, with the download's progress in percent; for a picture, the
 * picture.
 */
public class MessageDecoration extends BaseObservable implements Parcelable {
    public String filePath;
    public FileInfo fileInfo;
    public Content content;
    public boolean downloading;
    public int progress;

    /** A file that a message carries: where to download it, its name, MD5 and type. */
    public static class FileInfo {
        public String url;
        public String fileName;
        public String md5;
        public String mimeType;
    }

    /** A picture that a message carries: its id on the server, its thumbnail's address and its size. */
    public static class Content {
        public String resourceId;
        public String thumbnail;
        public int width;
        public int height;
    }

    public MessageDecoration(FileInfo fileInfo, String filePath) {
        this.fileInfo = fileInfo;
        this.filePath = filePath;
    }

    public MessageDecoration(Content content, String filePath) {
        this.content = content;
        this.filePath = filePath;
    }

    /**
     * notifyChange refreshes every binding on this object, not just this field.
     */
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

    /**
     * Write order: filePath, a 1/0 flag with the four file strings, then a 1/0 flag with the
     * picture's id, thumbnail, width and height. createFromParcel reads in the same order.
     * downloading and progress are not written, so a copy starts at false and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeInt(fileInfo == null ? 0 : 1);
        if (fileInfo != null) {
            dest.writeString(fileInfo.url);
            dest.writeString(fileInfo.fileName);
            dest.writeString(fileInfo.md5);
            dest.writeString(fileInfo.mimeType);
        }
        dest.writeInt(content == null ? 0 : 1);
        if (content != null) {
            dest.writeString(content.resourceId);
            dest.writeString(content.thumbnail);
            dest.writeInt(content.width);
            dest.writeInt(content.height);
        }
    }

    public static final Creator<MessageDecoration> CREATOR = new Creator<MessageDecoration>() {
        @Override
        public MessageDecoration createFromParcel(Parcel source) {
            // The cast selects the FileInfo constructor. Both fileInfo and content start null and
            // are filled below.
            MessageDecoration message = new MessageDecoration((FileInfo) null, source.readString());
            // Any flag other than 1 means the part is absent, and its fields are not read.
            if (source.readInt() == 1) {
                message.fileInfo = new FileInfo();
                message.fileInfo.url = source.readString();
                message.fileInfo.fileName = source.readString();
                message.fileInfo.md5 = source.readString();
                message.fileInfo.mimeType = source.readString();
            }
            if (source.readInt() == 1) {
                message.content = new Content();
                message.content.resourceId = source.readString();
                message.content.thumbnail = source.readString();
                message.content.width = source.readInt();
                message.content.height = source.readInt();
            }
            return message;
        }

        @Override
        public MessageDecoration[] newArray(int size) {
            return new MessageDecoration[size];
        }
    };
}
