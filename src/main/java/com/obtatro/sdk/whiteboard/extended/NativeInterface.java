/*
 * Exposes one static native method that hands server configuration to native code.
 */
package com.obtatro.sdk.whiteboard.extended;

public class NativeInterface {

    public static native void nativeAddServerConfig(String server, String id, String token, String secret);
}
