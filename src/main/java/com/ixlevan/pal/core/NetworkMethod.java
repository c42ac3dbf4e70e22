package com.ixlevan.pal.core;

/** HTTP method of an XNetworkRequest. */
public enum NetworkMethod {
    GET,
    POST,
    PUT,
    DELETE
}
