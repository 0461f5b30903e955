package com.pelnonor.pandastudent2;

import com.pelnonor.pandastudent.Waits;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

/**
 * The other side of a class in tests: a second socket.io client (io.socket 1.0.2, as the app's) that logs in to the
 * socket.io stand-in as the teacher, joins the room and sends and receives the room's messages in the envelope form
 * the app's data channel uses ("1" msgId, "0" sync flag, storageType, data list).
 */
final class TeacherClient {

    final String uid;
    /** Events received, in order, as "event payload". */
    final List<String> events = new CopyOnWriteArrayList<>();
    /** The "msg" envelopes received. */
    final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private final Socket socket;
    private int seq = 1000;

    TeacherClient(Map<String, Object> socketIoData, String uid, String token, String roomId) throws Exception {
        this.uid = uid;
        IO.Options opts = new IO.Options();
        opts.transports = new String[]{WebSocket.NAME};
        opts.path = (String) socketIoData.get("path");
        opts.query = "ssid=" + ((Map<?, ?>) socketIoData.get("query")).get("ssid");
        opts.reconnection = false;
        socket = IO.socket((String) socketIoData.get("url"), opts);
        for (String event : new String[]{"authenticate", "join", "remote_join", "remote_leave", "remote_disconnect",
                "sync", "kickout"}) {
            socket.on(event, args -> events.add(event + " " + (args.length > 0 ? args[0] : "")));
        }
        socket.on("msg", args -> messages.add((JSONObject) args[0]));
        socket.on(Socket.EVENT_CONNECT, args -> {
            try {
                socket.emit("authenticate", new JSONObject().put("uid", uid).put("token", token));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        socket.on("authenticate", args -> {
            if (((JSONObject) args[0]).optInt("status", -1) == 0) {
                try {
                    socket.emit("join", new JSONObject().put("roomId", roomId));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        socket.connect();
    }

    /** Waits until the room is joined (status 0). */
    TeacherClient joined() {
        Waits.until(() -> events.contains("join {\"status\":0}"));
        return this;
    }

    /**
     * Sends one message of msgId with the given fields (storageType 1: kept for sync; a "seq" field answers a
     * request with that seq), returns its seq.
     */
    int send(int msgId, int storageType, JSONObject fields) throws Exception {
        int s = ++seq;
        JSONObject item = new JSONObject().put("msgId", msgId).put("seq", s).put("detail", 0)
                .put("description", new JSONObject().put("storageType", storageType).put("isSync", false));
        if (fields != null) {
            for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                item.put(key, fields.get(key));
            }
        }
        JSONObject envelope = new JSONObject().put("uid", uid).put("1", msgId).put("storageType", storageType)
                .put("0", 0).put("data", new JSONArray().put(item));
        socket.emit("msg", envelope);
        return s;
    }

    /** The first message of msgId received, waiting for it. */
    JSONObject await(int msgId) {
        Waits.until(() -> find(msgId) != null);
        return find(msgId);
    }

    JSONObject find(int msgId) {
        for (JSONObject m : messages) {
            if (m.optInt("1") == msgId) {
                return m;
            }
        }
        return null;
    }

    /** The seq of an envelope's first item. */
    static int seqOf(JSONObject envelope) {
        return envelope.optJSONArray("data").optJSONObject(0).optInt("seq");
    }

    void close() {
        socket.disconnect();
        socket.close();
    }
}
