package com.obtatro.efaceboard.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A job waiting for the user's review, which the user passes on to one approver: a leader or a
 * clerk of those it offers.
 */
public class JobReview {
    public long id;
    public String title;
    /**
     * Final lists filled by fromJson: never null, and empty when the backend sends none.
     */
    public final List<Contact> leaders = new ArrayList<>();
    public final List<Contact> clerks = new ArrayList<>();

    public static JobReview fromJson(JSONObject json) {
        JobReview review = new JobReview();
        review.id = json.optLong("id");
        review.title = json.optString("title");
        addContacts(review.leaders, json.optJSONArray("leaders"));
        addContacts(review.clerks, json.optJSONArray("clerks"));
        return review;
    }

    /**
     * Appends to the list, so the same array added twice gives duplicates.
     */
    private static void addContacts(List<Contact> contacts, JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            contacts.add(Contact.fromJson(array.optJSONObject(i)));
        }
    }
}
