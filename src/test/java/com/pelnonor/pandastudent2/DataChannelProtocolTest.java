package com.pelnonor.pandastudent2;

import com.pelnonor.core.component.datachannel.api.AuthListener;
import com.pelnonor.core.component.datachannel.api.ChannelEventListener;
import com.pelnonor.core.component.datachannel.codec.SyncPacker;
import com.pelnonor.core.component.datachannel.impl.SocketIoDataChannel;
import com.pelnonor.pandastudent.StandInRunner;
import com.pelnonor.pandastudent.Waits;
import com.pelnonor.standin.ClassroomEndpoints;
import com.pelnonor.standin.SocketIoStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The data channel's protocol against the socket.io stand-in, through the app's SocketIoDataChannel as the data
 * channel component drives it: authenticate, join, and the sync that replays a room's stored messages.
 */
@RunWith(StandInRunner.class)
public class DataChannelProtocolTest {

    private static final String ROOM = String.valueOf(ClassroomRun.SCHEDULE);

    /** Channel and auth callbacks, in order ("name args"). */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private SocketIoDataChannel channel;
    private TeacherClient teacher;

    @After
    public void tearDown() {
        if (channel != null) {
            channel.destroy();
        }
        if (teacher != null) {
            teacher.close();
        }
    }

    @Test
    public void refusedTokenIsATokenFailureFirst() {
        open().login("u_" + ClassroomRun.STUDENT, "no-such-token", ROOM, auth());
        Waits.until(() -> calls.contains("onAuthTokenFailed"));
        assertTrue(calls.toString(), calls.stream().noneMatch(c -> c.startsWith("onJoin")));
    }

    @Test
    public void joiningAnotherRoomThanTheTokensFails() {
        String token = ClassroomEndpoints.get().issueToken(ClassroomRun.STUDENT, ROOM);
        // Authenticated, then joined (a second create sends "join") for a room the token does not open.
        open().login("u_" + ClassroomRun.STUDENT, token, "5002", new Auth() {
            @Override
            public void onAuthSuccess() {
                calls.add("onAuthSuccess");
                channel.create();
            }
        });
        Waits.until(() -> calls.contains("onJoinDataChannelFailure [" + SocketIoStandIn.STATUS_WRONG_ROOM + ", ]"));
        assertTrue(calls.toString(), calls.indexOf("onAuthSuccess") < calls.indexOf("onJoinDataChannelFailure [404, ]"));
    }

    @Test
    public void syncReplaysStoredMessagesPageByPageGzipped() throws Exception {
        // The teacher leaves more stored strokes in the room than one sync answer holds.
        teacher = new TeacherClient(SocketIoStandIn.shared().socketIoData(), "u_" + ClassroomRun.TEACHER,
                ClassroomEndpoints.get().issueToken(ClassroomRun.TEACHER, ROOM), ROOM).joined();
        int before = SocketIoStandIn.shared().stored(ROOM).size();
        for (int i = 0; i < SocketIoStandIn.SYNC_PAGE + 5; i++) {
            teacher.send(3001, 1, new JSONObject().put("x", i / 100.0).put("y", 0.5).put("imageId", 1001));
        }
        teacher.send(3001, 2, new JSONObject().put("x", 0.9).put("y", 0.9).put("imageId", 1001));
        Waits.until(() -> SocketIoStandIn.shared().stored(ROOM).size() == before + SocketIoStandIn.SYNC_PAGE + 5);
        long stored = SocketIoStandIn.shared().stored(ROOM).stream()
                .filter(m -> ((Number) m.get("1")).intValue() == 3001).count();

        // The student joins and syncs from 0 (gzip, as SyncPacker asks): "next" > 0 asks again from the new
        // offset, until every stored message came back, each marked as a sync item; the transient one is not kept.
        String token = ClassroomEndpoints.get().issueToken(ClassroomRun.STUDENT, ROOM);
        open().login("u_" + ClassroomRun.STUDENT, token, ROOM, new Auth() {
            @Override
            public void onAuthSuccess() {
                channel.create();
            }
        });
        Waits.until(() -> calls.contains("onJoinDataChannelSuccess"));
        channel.send(SyncPacker.packSyncReq(0), true);
        Waits.until(() -> calls.contains("onLocalSyncCompleted"));
        assertTrue(calls.toString(), calls.contains("onLocalSyncReq [" + SocketIoStandIn.SYNC_PAGE + "]"));
        long replayed = calls.stream().filter(c -> c.startsWith("onEvtDoodle [3001, ") && c.contains("\"0\":1")).count();
        assertEquals(stored, replayed);
    }

    /** The app's channel to the stand-in, with a listener that records every callback. */
    private SocketIoDataChannel open() {
        Map<String, Object> data = SocketIoStandIn.shared().socketIoData();
        channel = new SocketIoDataChannel((String) data.get("url"), (String) data.get("path"),
                (String) ((Map<?, ?>) data.get("query")).get("ssid"));
        channel.setChannelEventListener((ChannelEventListener) Proxy.newProxyInstance(
                ChannelEventListener.class.getClassLoader(), new Class<?>[]{ChannelEventListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : " " + java.util.Arrays.toString(args)));
                    // The component answers a "next" > 0 with the next sync request.
                    if (method.getName().equals("onLocalSyncReq")) {
                        channel.send(SyncPacker.packSyncReq((Integer) args[0]), true);
                    }
                    return null;
                }));
        channel.create();
        return channel;
    }

    private AuthListener auth() {
        return new Auth();
    }

    /** Records the auth callbacks. */
    private class Auth implements AuthListener {
        @Override
        public void onAuthSuccess() {
            calls.add("onAuthSuccess");
        }

        @Override
        public void onAuthFailure(int reason) {
            calls.add("onAuthFailure " + reason);
        }

        @Override
        public void onAuthTokenFailed() {
            calls.add("onAuthTokenFailed");
        }

        @Override
        public void onAuthKickOut() {
            calls.add("onAuthKickOut");
        }
    }
}
