/*
 * Parses an invite code from the backend's JSON and carries it between Android components as a
 * Parcelable, writing and reading its single string in the same order.
 */
package com.obtatro.efaceboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An invite code that lets others join what it was made for.
 */
public class InviteCode implements Parcelable {
    public String code;

    public static InviteCode fromJson(JSONObject json) {
        InviteCode inviteCode = new InviteCode();
        // optString falls back to an empty string when the JSON has no "code", so the code is
        // never null after parsing.
        inviteCode.code = json.optString("code");
        return inviteCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }

    public static final Creator<InviteCode> CREATOR = new Creator<InviteCode>() {
        @Override
        public InviteCode createFromParcel(Parcel source) {
            InviteCode inviteCode = new InviteCode();
            inviteCode.code = source.readString();
            return inviteCode;
        }

        @Override
        public InviteCode[] newArray(int size) {
            return new InviteCode[size];
        }
    };
}
