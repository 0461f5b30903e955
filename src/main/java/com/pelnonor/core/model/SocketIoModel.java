package com.pelnonor.core.model;

/**
 * Where the classroom's data channel connects: the socket.io server's url and path, and the
 * session id sent in the connect query.
 */
public class SocketIoModel {

    public String url;
    public String path;
    public Query query;

    public static class Query {
        public String ssid;
    }

    @Override
    public String toString() {
        return "{url=" + url + ", path=" + path + ", ssid=" + (query == null ? null : query.ssid) + "}";
    }
}
