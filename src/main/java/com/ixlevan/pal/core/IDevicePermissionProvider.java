package com.ixlevan.pal.core;

/** Implemented by DevicePermissionProviderImpl. */
public abstract class IDevicePermissionProvider {
}
