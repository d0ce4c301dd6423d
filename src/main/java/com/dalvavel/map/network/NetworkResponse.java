package com.dalvavel.map.network;

/**
 * The body of a server reply. On an error the body is the error page, or empty when the server was
 * not reached.
 */
public class NetworkResponse {
    private final byte[] rawData;

    public NetworkResponse(byte[] rawData) {
        this.rawData = rawData;
    }

    public byte[] getRawData() {
        return rawData;
    }
}
