// Stand-in for the JPush Android SDK (see JPushInterface): a notification that the app posts itself.
package cn.jpush.android.data;

public class JPushLocalNotification {
    private String content;
    private String title;
    private String extras;
    private long notificationId;
    private long builderId;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The app's data, handed back when the notification is opened. */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public long getNotificationId() {
        return notificationId;
    }

    /** The builder, as set with JPushInterface.setPushNotificationBuilder, that lays it out. */
    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public long getBuilderId() {
        return builderId;
    }
}
