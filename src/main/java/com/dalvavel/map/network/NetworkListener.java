package com.dalvavel.map.network;

/**
 * Callbacks of one HttpConnector request. onRequestStart runs on the calling thread; the other two
 * run later on the main thread.
 */
public interface NetworkListener {
    void onRequestStart();

    void onRequestSuccess(NetworkResponse response);

    void onRequestError(NetworkResponse response);
}
