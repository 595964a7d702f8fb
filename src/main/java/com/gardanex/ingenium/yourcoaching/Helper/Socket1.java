package com.gardanex.ingenium.yourcoaching.Helper;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The one socket.io connection of the chat screens. Its address is a setting: the system property
 * "socket_url"; by default, when "root_url" points the app at this machine, the backend stand-in
 * itself; otherwise Constant.WEBSOCKET_URL.
 */
public class Socket1 {

    private static Socket socket;
    private static String socketUrl;

    public static synchronized Socket getInstance() {
        String url = System.getProperty("socket_url", System.getProperty("root_url", Constant.WEBSOCKET_URL));
        if (socket == null || !url.equals(socketUrl)) {
            if (socket != null) socket.close();
            try {
                socket = IO.socket(url);
                socketUrl = url;
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        return socket;
    }
}
