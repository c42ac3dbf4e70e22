package com.selvedex.core;

public interface ILoadContactCallback {
    void onContactLoaded(IContact contact);
}
