package com.obtatro.efaceboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * What an invite code invites to, as the backend's check of the code gives it: its kind, and below
 * 4 a type that lets the user join at once, the account that made it, and the members so far.
 */
public class InviteInfo implements Parcelable {
    public String code;
    public String kind;
    public int type;
    public String accountId;
    public Contact creator;
    public int memberCount;
    /** What it invites to: its id, name and, for a project, how many topics it has. */
    public String id;
    public String name;
    public int topicCount;

    /**
     * Missing strings come out as "" and missing numbers as 0. Only creator can be null.
     */
    public static InviteInfo fromJson(JSONObject json) {
        InviteInfo info = new InviteInfo();
        info.code = json.optString("code");
        info.kind = json.optString("kind");
        info.type = json.optInt("type");
        info.accountId = json.optString("accountId");
        JSONObject creator = json.optJSONObject("creator");
        info.creator = creator == null ? null : Contact.fromJson(creator);
        info.memberCount = json.optInt("memberCount");
        info.id = json.optString("id");
        info.name = json.optString("name");
        info.topicCount = json.optInt("topicCount");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match createFromParcel exactly. Creator is written as a nested
     * Parcelable and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(kind);
        dest.writeInt(type);
        dest.writeString(accountId);
        dest.writeParcelable(creator, flags);
        dest.writeInt(memberCount);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(topicCount);
    }

    public static final Creator<InviteInfo> CREATOR = new Creator<InviteInfo>() {
        @Override
        public InviteInfo createFromParcel(Parcel source) {
            InviteInfo info = new InviteInfo();
            info.code = source.readString();
            info.kind = source.readString();
            info.type = source.readInt();
            info.accountId = source.readString();
            // Contact's class loader lets the nested creator be found when it is read back.
            info.creator = source.readParcelable(Contact.class.getClassLoader());
            info.memberCount = source.readInt();
            info.id = source.readString();
            info.name = source.readString();
            info.topicCount = source.readInt();
            return info;
        }

        @Override
        public InviteInfo[] newArray(int size) {
            return new InviteInfo[size];
        }
    };
}
