/*
 * Integer error codes numbered 1 through 10 without gaps; zero has no constant, so it never
 * matches one of these.
 */
package com.obtatro.sdk.whiteboard.value;

public interface ErrorCode {
    int SESSION_AUTH_CREDENTIAL = 1;
    int SESSION_AUTH_USER_NONEXISTENT = 2;
    int SESSION_AUTH_SESSION_INVALID = 3;
    int SESSION_ALREADY_REGISTERED = 4;
    int NETWORK_CONNECTION = 5;
    int SERVER_INTERNAL = 6;
    int ROOM_JOIN_FAILED = 7;
    int ROOM_LEAVE_FAILED = 8;
    int SERVER_LIMIT = 9;
    int USER_CLOSE = 10;
}
