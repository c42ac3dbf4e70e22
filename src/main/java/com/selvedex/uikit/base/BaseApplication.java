package com.selvedex.uikit.base;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Project base application class. It has all the base application stuff
 */
abstract public class BaseApplication extends Application
{
    // Used to keep the application context.
    private static BaseApplication instance = null;

    // Flag to check that the application has been fully initialized or not
    private static boolean initialized = false;

    /**
     * Return The base application context instance
     *
     * @return BaseApplication instance
     */
    public static ContextWrapper getInstance()
    {
        // Null until attachBaseContext has run for the application object.
        return instance;
    }

    public static Context getAppContext()
    {
        return instance;
    }

    /**
     * Returns true if the application has been initialized or not
     *
     * @return true for the initialized applications and false for not initialized
     */
    public static boolean isInitialized()
    {
        return initialized;
    }

    /**
     * Set the initialized state of the application
     *
     * @param initialized new state of the application
     */
    public static void setInitialized( boolean initialized )
    {
        // Nothing in this class sets the flag, so the application must call this once its setup is
        // done.
        BaseApplication.initialized = initialized;
    }

    /**
     * The override Android OS hook, to set the application context
     *
     * @param base base application context
     */
    @Override
    protected void attachBaseContext( Context base )
    {
        // Android calls this before onCreate, so getInstance already works for code running in a
        // subclass's onCreate.
        super.attachBaseContext( base );
        // Keep application context
        instance = this;
    }
}
