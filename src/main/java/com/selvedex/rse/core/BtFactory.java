package com.selvedex.rse.core;

/** Implemented in Java and handed to the native core (BtFactoryBuilder.setBtFactory), which creates its Bluetooth objects through it. */
public abstract class BtFactory {
}
