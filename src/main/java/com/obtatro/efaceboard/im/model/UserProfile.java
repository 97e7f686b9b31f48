package com.obtatro.efaceboard.im.model;

/**
 * A message sender as a chat shows them: their name and whether they are online (1) or not (0).
 */
public class UserProfile {
    public String details;
    /**
     * fromJson gives 0 when the relay's profile has no status.
     */
    public int status;

    public UserProfile(String details, int status) {
        this.details = details;
        this.status = status;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
