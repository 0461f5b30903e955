/*
 * Gson mapping of the message list response: the "data" array becomes a list of MessageItem, and
 * success or error details come from ErrorsListModel. Items are read by the adapter and the
 * screen, which also changes their unread flag locally.
 */
package com.pelnonor.pandastudent.message.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsListModel;

import java.util.List;

public class MessageModel extends ErrorsListModel {

    /**
     * Null when the response has no "data" field; MessageActivity treats null and empty the same
     * way.
     */
    @SerializedName("data")
    private List<MessageItem> messages;

    public List<MessageItem> getMessages() {
        return messages;
    }

    /**
     * Of these fields, the shown code reads only title, content, id, url and unread; unread is
     * mutable so the screen can show a message as read before the server is told.
     */
    public static class MessageItem {
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("content")
        private String content;
        @SerializedName("create_time")
        private int createTime;
        @SerializedName("id")
        private int id;
        @SerializedName("is_unread")
        private boolean unread;
        @SerializedName("status")
        private int status;
        /**
         * The JSON key is used exactly as written.
         */
        @SerializedName("update_timev")
        private int updateTime;
        @SerializedName("url")
        private String url;
        @SerializedName("user_id")
        private int userId;
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public boolean isUnread() {
            return unread;
        }

        /**
         * Changes only this local object; the server is updated separately through the
         * status-change request.
         */
        public void setUnread(boolean unread) {
            this.unread = unread;
        }

        @Override
        public String toString() {
            return "Message{" +
                    "content='" + content + '\'' +
                    ", create_time=" + createTime +
                    ", id=" + id +
                    ", status=" + status +
                    ", update_time=" + updateTime +
                    ", url='" + url + '\'' +
                    ", user_id=" + userId +
                    ", title='" + title + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }
}
