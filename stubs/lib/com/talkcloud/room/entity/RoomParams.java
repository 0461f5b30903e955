// Stand-in for the TalkCloud room SDK (com.talkcloud.room.entity), not served: the join parameters.
package com.talkcloud.room.entity;

public class RoomParams {

    private String userId;
    private String nickname;
    private int userRole;
    private String thirdRoomId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setThirdRoomId(String thirdRoomId) {
        this.thirdRoomId = thirdRoomId;
    }
}
