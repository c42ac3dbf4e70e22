package com.ixlevan.pal.core;

/** Kind of an address of a device contact. */
public enum EDeviceContactAddressType {
    TYPE_HOME,
    TYPE_WORK,
    TYPE_OTHER
}
