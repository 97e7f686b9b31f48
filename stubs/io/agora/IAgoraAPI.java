// Stand-in for Agora's signalling SDK, which no registry serves: the calls that the app makes.
package io.agora;

public interface IAgoraAPI {
    void callbackSet(NativeAgoraAPI.CallBack callBack);

    void login(String appId, String account, String token, int uid, String deviceID);

    void login2(String appId, String account, String token, int uid, String deviceID, int retryTimeInS, int retryCount);

    void logout();

    /** 1 while logged in, else 0. */
    int isOnline();

    void channelJoin(String channelID);

    void channelLeave(String channelID);
}
