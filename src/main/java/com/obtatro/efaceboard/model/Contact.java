package com.obtatro.efaceboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A person the user can reach: a team member or a personal contact. Its id is the person's account,
 * which is also their IM id.
 */
public class Contact implements Parcelable {
    public String id;
    public String account;
    public String name;
    public String mobile;
    public String email;
    /** The name that the user gave the contact, or null. */
    public String remarkName;
    /** The address of the contact's picture, or null. */
    public String avatarUrl;
    /** 1 while the contact is online, else 0. */
    public int status;

    public static Contact fromJson(JSONObject json) {
        Contact contact = new Contact();
        contact.id = json.optString("id");
        // When the backend leaves out the account, it falls back to the id.
        contact.account = json.optString("account", contact.id);
        contact.name = json.optString("name");
        contact.mobile = json.optString("mobile");
        contact.email = json.optString("email");
        // The isNull check makes an explicit JSON null give null rather than text. A missing key
        // also gives null.
        contact.remarkName = json.isNull("remark") ? null : json.optString("remark", null);
        contact.avatarUrl = json.isNull("avatar") ? null : json.optString("avatar", null);
        // Set to 0 when absent.
        contact.status = json.optInt("status");
        return contact;
    }

    /** The name that the user sees for the contact. */
    public String details() {
        return remarkName != null ? remarkName : name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the reads in createFromParcel: id, account, name, mobile,
        // email, remarkName, avatarUrl.
        for (String value : new String[]{id, account, name, mobile, email, remarkName, avatarUrl}) {
            parcel.writeString(value);
        }
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel parcel) {
            // Fields are read back in the order writeToParcel wrote them.
            Contact contact = new Contact();
            contact.id = parcel.readString();
            contact.account = parcel.readString();
            contact.name = parcel.readString();
            contact.mobile = parcel.readString();
            contact.email = parcel.readString();
            contact.remarkName = parcel.readString();
            contact.avatarUrl = parcel.readString();
            return contact;
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
