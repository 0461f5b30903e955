// Stand-in for the classroom's socket.io data-channel server, which can't be had here: a socket.io server on
// 127.0.0.1 built on netty-socketio (it speaks Engine.IO v3 / Socket.IO v2, the protocol of the app's
// io.socket:socket.io-client 1.0.2). It keeps the rooms in memory and relays messages between the clients of a
// room as the app's data channel expects (core/component/datachannel): "authenticate" {uid, token} with an IM
// token the HTTP stand-in issued (ClassroomEndpoints), "join" {roomId} for the token's room, "msg" relayed to the
// other members and kept when its storageType is 1, "sync" {offset, encoding} answered page by page (next > 0
// while more is left, gzip + Base64 when asked), remote_join/remote_leave/remote_disconnect to the others, and
// "kickout" to an earlier connection when the same uid joins the room again. A closed room refuses joins; a
// dropped connection is closed under the client as a network drop does, so the client reconnects.
package com.pelnonor.standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

public class SocketIoStandIn {

    /** The socket.io path handed to the app (socket_io_data "path"). */
    public static final String PATH = "/socket.io";

    /** Stored messages one sync answer carries at most; the client asks again while "next" is above 0. */
    public static final int SYNC_PAGE = 20;

    /** authenticate: the token is unknown or was issued to another user. */
    public static final int STATUS_BAD_TOKEN = 401;
    /** join: not authenticated on this connection. */
    public static final int STATUS_NOT_AUTHENTICATED = 403;
    /** join: the token does not open this room. */
    public static final int STATUS_WRONG_ROOM = 404;
    /** join: the room is closed. */
    public static final int STATUS_ROOM_CLOSED = 410;

    private static SocketIoStandIn shared;

    private final SocketIOServer server;
    private final int port;
    private final Gson gson = new Gson();
    /** Session ids handed out with socket_io_data; a handshake must carry one of them. */
    private final Set<String> ssids = ConcurrentHashMap.newKeySet();
    /** IM token → what it opens. */
    private final Map<String, Grant> grants = new ConcurrentHashMap<>();
    /** Connection → who it is once authenticated. */
    private final Map<UUID, Member> members = new ConcurrentHashMap<>();
    /** Rooms that take no more joins. */
    private final Set<String> closedRooms = ConcurrentHashMap.newKeySet();
    /** Room id → stored messages (storageType 1), in arrival order. */
    private final Map<String, List<Map<String, Object>>> stored = new HashMap<>();
    /** Every event received, in order ("event uid"), for runs and tests to read. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private static class Grant {
        final String userId;
        final String roomId;

        Grant(String userId, String roomId) {
            this.userId = userId;
            this.roomId = roomId;
        }
    }

    private static class Member {
        String uid;
        Grant grant;
        String roomId;
    }

    private SocketIoStandIn() throws IOException {
        port = freePort();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setContext(PATH);
        config.setAuthorizationListener(data -> {
            String ssid = data.getSingleUrlParam("ssid");
            return ssid != null && ssids.contains(ssid);
        });
        server = new SocketIOServer(config);
        server.addEventListener("authenticate", Map.class, (client, data, ack) -> authenticate(client, data));
        server.addEventListener("join", Map.class, (client, data, ack) -> join(client, data));
        server.addEventListener("msg", Map.class, (client, data, ack) -> relay(client, data));
        server.addEventListener("sync", Map.class, (client, data, ack) -> sync(client, data));
        server.addEventListener("leave", Object.class, (client, data, ack) -> leave(client, "remote_leave"));
        server.addDisconnectListener(client -> {
            leave(client, "remote_disconnect");
            members.remove(client.getSessionId());
        });
        server.start();
    }

    /** The server of this process, started on first use (ClassroomEndpoints starts it with the HTTP stand-in). */
    public static synchronized SocketIoStandIn shared() {
        if (shared == null) {
            try {
                shared = new SocketIoStandIn();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * The socketIoData of a class status ({url, path, query: {ssid}}), with a new session id for the handshake.
     */
    public Map<String, Object> socketIoData() {
        String ssid = UUID.randomUUID().toString().replace("-", "");
        ssids.add(ssid);
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("ssid", ssid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", url());
        data.put("path", PATH);
        data.put("query", query);
        return data;
    }

    /**
     * Lets token log in as user userId ("u_<userId>", or "u_<userId>_<mobile>") and join roomId.
     */
    public void grant(String token, String userId, String roomId) {
        grants.put(token, new Grant(userId, roomId));
    }

    /** The messages kept for a room, as sync replays them. */
    public List<Map<String, Object>> stored(String roomId) {
        synchronized (stored) {
            return new ArrayList<>(stored.getOrDefault(roomId, Collections.emptyList()));
        }
    }

    /** While closed the room refuses joins (STATUS_ROOM_CLOSED); members already in stay. */
    public void setRoomClosed(String roomId, boolean closed) {
        if (closed) {
            closedRooms.add(roomId);
        } else {
            closedRooms.remove(roomId);
        }
    }

    /**
     * The connections of uid break as on a network drop: the server closes them without a socket.io disconnect,
     * so the clients reconnect.
     */
    public void drop(String uid) {
        for (SocketIOClient client : server.getAllClients()) {
            Member m = members.get(client.getSessionId());
            if (m != null && uid.equals(m.uid) && client instanceof NamespaceClient) {
                log.add("drop " + uid);
                ((NamespaceClient) client).getBaseClient().disconnect();
            }
        }
    }

    public void stop() {
        server.stop();
    }

    private void authenticate(SocketIOClient client, Map<?, ?> data) {
        String uid = data == null ? null : String.valueOf(data.get("uid"));
        String token = data == null ? null : String.valueOf(data.get("token"));
        log.add("authenticate " + uid);
        Grant grant = token == null ? null : grants.get(token);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (grant == null || uid == null
                || !(uid.equals("u_" + grant.userId) || uid.startsWith("u_" + grant.userId + "_"))) {
            answer.put("status", STATUS_BAD_TOKEN);
            answer.put("data", "invalid token");
        } else {
            Member member = members.computeIfAbsent(client.getSessionId(), k -> new Member());
            member.uid = uid;
            member.grant = grant;
            answer.put("status", 0);
            answer.put("data", "");
        }
        client.sendEvent("authenticate", answer);
    }

    private void join(SocketIOClient client, Map<?, ?> data) {
        String roomId = data == null ? null : String.valueOf(data.get("roomId"));
        Member member = members.get(client.getSessionId());
        log.add("join " + (member != null ? member.uid : null) + " " + roomId);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (member == null) {
            answer.put("status", STATUS_NOT_AUTHENTICATED);
        } else if (!member.grant.roomId.equals(roomId)) {
            answer.put("status", STATUS_WRONG_ROOM);
        } else if (closedRooms.contains(roomId)) {
            answer.put("status", STATUS_ROOM_CLOSED);
        } else {
            // The same user joining again (another device, a new login) pushes the earlier connection out.
            for (SocketIOClient other : server.getRoomOperations(roomId).getClients()) {
                Member m = members.get(other.getSessionId());
                if (other != client && m != null && member.uid.equals(m.uid)) {
                    other.sendEvent("kickout", uidPayload(m.uid));
                    other.leaveRoom(roomId);
                    m.roomId = null;
                }
            }
            if (member.roomId == null) {
                client.joinRoom(roomId);
                member.roomId = roomId;
                server.getRoomOperations(roomId).sendEvent("remote_join", client, uidPayload(member.uid));
            }
            answer.put("status", 0);
        }
        client.sendEvent("join", answer);
    }

    @SuppressWarnings("unchecked")
    private void relay(SocketIOClient client, Map<?, ?> envelope) {
        Member member = members.get(client.getSessionId());
        log.add("msg " + (member != null ? member.uid : null) + " " + (envelope != null ? envelope.get("1") : null));
        if (member == null || member.roomId == null || envelope == null) {
            return;
        }
        Object storageType = envelope.get("storageType");
        if (storageType instanceof Number && ((Number) storageType).intValue() == 1) {
            synchronized (stored) {
                stored.computeIfAbsent(member.roomId, k -> new ArrayList<>()).add((Map<String, Object>) envelope);
            }
        }
        server.getRoomOperations(member.roomId).sendEvent("msg", client, envelope);
    }

    private void sync(SocketIOClient client, Map<?, ?> request) throws IOException {
        Member member = members.get(client.getSessionId());
        int offset = request != null && request.get("offset") instanceof Number ? ((Number) request.get("offset")).intValue() : 0;
        log.add("sync " + (member != null ? member.uid : null) + " " + offset);
        if (member == null || member.roomId == null) {
            return;
        }
        List<Map<String, Object>> all = stored(member.roomId);
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = Math.min(all.size(), from + SYNC_PAGE);
        List<Map<String, Object>> page = new ArrayList<>(all.subList(from, to));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("offset", to);
        answer.put("next", all.size() - to);
        if (request != null && "gzip".equals(request.get("encoding"))) {
            answer.put("encoding", "gzip");
            answer.put("data", gzipBase64(gson.toJson(page)));
        } else {
            answer.put("data", page);
        }
        client.sendEvent("sync", answer);
    }

    private void leave(SocketIOClient client, String event) {
        Member member = members.get(client.getSessionId());
        if (member == null || member.roomId == null) {
            return;
        }
        log.add(event + " " + member.uid);
        String roomId = member.roomId;
        member.roomId = null;
        client.leaveRoom(roomId);
        server.getRoomOperations(roomId).sendEvent(event, client, uidPayload(member.uid));
    }

    private static Map<String, Object> uidPayload(String uid) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("uid", uid);
        return payload;
    }

    private static String gzipBase64(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }
}
