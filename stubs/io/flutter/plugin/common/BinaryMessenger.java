// Stand-in for Flutter's engine, which is not here: the messenger between the host and the
// plug-ins' channels, carrying method calls and their replies as objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets the handler of the calls that the host sends on the channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from a plug-in to the host on the channel. */
    void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result);
}
