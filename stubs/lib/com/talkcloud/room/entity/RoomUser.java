// Stand-in for the TalkCloud room SDK (com.talkcloud.room.entity), not served: a user in the room.
package com.talkcloud.room.entity;

public class RoomUser {

    private final String peerId;
    private final String userId;

    public RoomUser(String peerId, String userId) {
        this.peerId = peerId;
        this.userId = userId;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "RoomUser{peerId=" + peerId + ", userId=" + userId + "}";
    }
}
