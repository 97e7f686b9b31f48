// Stand-in for Agora's RTC SDK, whose served aar holds only Android-ABI native code that cannot load
// on this JVM: an in-process engine. Engines in the same channel see each other join, leave and
// mute (another device's engine is made in this package); the video source's frames go to the
// local renderer and to the others' renderers of this user. Events are reported on the engine's own thread, as Agora's are.
package io.agora.rtc;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.agora.rtc.mediaio.AgoraDefaultSource;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static RtcEngine instance;
    private static int nextUid = 1000;

    private final IRtcEngineEventHandler handler;
    private final ExecutorService events = Executors.newSingleThreadExecutor();
    private final Map<Integer, IVideoSink> remoteRenderers = new HashMap<>();
    private String channel;
    private int uid;
    private boolean audioEnabled = true;
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean localVideoEnabled = true;
    private boolean speakerphone;
    private boolean defaultToSpeaker;
    private int clientRole = 1;
    private int channelProfile;
    private VideoEncoderConfiguration encoderConfiguration = new VideoEncoderConfiguration();
    private IVideoSink localRenderer;
    private IVideoSource videoSource = new AgoraDefaultSource();

    RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** The process's engine; an app id is needed, as Agora's is. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("appId is empty");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance.events.shutdown();
            instance = null;
        }
    }

    private void report(Runnable event) {
        events.execute(event);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        synchronized (channels) {
            // Passing 0 gets a uid counted up from 1000 in this stub, where Agora assigns one
            // itself; the token is never checked, so a join never fails on it as it can with
            // Agora.
            uid = optionalUid != 0 ? optionalUid : nextUid++;
            channel = channelName;
            List<RtcEngine> members = channels.computeIfAbsent(channelName, name -> new ArrayList<>());
            for (RtcEngine other : members) {
                other.report(() -> other.handler.onUserJoined(uid, 0));
                report(() -> handler.onUserJoined(other.uid, 0));
            }
            members.add(this);
        }
        int joined = uid;
        report(() -> handler.onJoinChannelSuccess(channelName, joined, 0));
        return 0;
    }

    public int leaveChannel() {
        synchronized (channels) {
            if (channel == null) {
                return 0;
            }
            channels.get(channel).remove(this);
            for (RtcEngine other : channels.get(channel)) {
                other.report(() -> other.handler.onUserOffline(uid, 0));
            }
            channel = null;
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        report(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    /**
     * Does nothing here, whereas Agora replaces the token the session uses.
     */
    public int renewToken(String token) {
        return 0;
    }

    private List<RtcEngine> others() {
        synchronized (channels) {
            List<RtcEngine> others = new ArrayList<>();
            if (channel != null) {
                for (RtcEngine engine : channels.get(channel)) {
                    if (engine != this) {
                        others.add(engine);
                    }
                }
            }
            return others;
        }
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        for (RtcEngine other : others()) {
            other.report(() -> other.handler.onUserMuteAudio(uid, muted));
        }
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        for (RtcEngine other : others()) {
            other.report(() -> other.handler.onUserMuteVideo(uid, muted));
        }
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        report(() -> handler.onMicrophoneEnabled(enabled));
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        for (RtcEngine other : others()) {
            other.report(() -> other.handler.onUserEnableLocalVideo(uid, enabled));
        }
        return 0;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        for (RtcEngine other : others()) {
            other.report(() -> other.handler.onUserEnableVideo(uid, true));
        }
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        for (RtcEngine other : others()) {
            other.report(() -> other.handler.onUserEnableVideo(uid, false));
        }
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    /** Routes the audio to the speaker (3) or the earpiece (1). */
    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        report(() -> handler.onAudioRouteChanged(enabled ? 3 : 1));
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        this.defaultToSpeaker = defaultToSpeaker;
        speakerphone = defaultToSpeaker;
        return 0;
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    /**
     * This and the other remote mute calls below change nothing and notify no one in this stub,
     * unlike Agora, which stops receiving the stream.
     */
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    /** The stand-in has no audio to measure, so it reports no volumes. */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int setLocalVoicePitch(double pitch) {
        return pitch < 0.5 || pitch > 2 ? -2 : 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    /**
     * With no camera in the stub, this does nothing, whereas Agora switches between the front and
     * rear cameras.
     */
    public int switchCamera() {
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        return 0;
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setLogFile(String path) {
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int enableAudioQualityIndication(boolean enabled) {
        return 0;
    }

    /**
     * Stored but never applied to frames here; Agora encodes the outgoing video with these
     * settings.
     */
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    public boolean setLocalVideoRenderer(IVideoSink renderer) {
        localRenderer = renderer;
        return renderer.onInitialize() && renderer.onStart();
    }

    public boolean setRemoteVideoRenderer(int uid, IVideoSink renderer) {
        remoteRenderers.put(uid, renderer);
        return renderer.onInitialize() && renderer.onStart();
    }

    /** Takes the video from the source, which hands its frames to the local and remote renderers. */
    public boolean setVideoSource(IVideoSource source) {
        IVideoSource previous = videoSource;
        previous.onStop();
        previous.onDispose();
        videoSource = source;
        return source.onInitialize(new LocalFrames()) && source.onStart();
    }

    private final class LocalFrames implements IVideoFrameConsumer {
        @Override
        public void consumeByteArrayFrame(byte[] buffer, int format, int width, int height, int rotation, long timestamp) {
            consumeByteBufferFrame(ByteBuffer.wrap(buffer), format, width, height, rotation, timestamp);
        }

        @Override
        public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation,
                                           long timestamp) {
            // Muting also cuts off the local renderer here, whereas Agora's muteLocalVideoStream
            // only stops publishing and leaves the local preview running.
            if (localVideoMuted || !localVideoEnabled) {
                return;
            }
            if (localRenderer != null) {
                localRenderer.consumeByteBufferFrame(buffer.duplicate(), format, width, height, rotation, timestamp);
            }
            for (RtcEngine other : others()) {
                IVideoSink remote = other.remoteRenderers.get(uid);
                if (remote != null) {
                    remote.consumeByteBufferFrame(buffer.duplicate(), format, width, height, rotation, timestamp);
                }
            }
        }

        /**
         * Texture frames are dropped here, so only byte frames reach any renderer; Agora accepts
         * texture frames as well.
         */
        @Override
        public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp,
                                        float[] matrix) {
        }
    }
}
