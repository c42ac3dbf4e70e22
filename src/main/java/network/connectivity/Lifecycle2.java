package network.connectivity;

/**
 * An interface that expose methods that shadow Activity/Fragment LifeCycle methods.
 * 类似于Activity和Fragment的生命周期方法
 */
public interface Lifecycle2 {
    /**
     * Monitors here start listening in onStart and stop in onStop.
     */
    void onStart();

    void onStop();

    void onDestroy();
}
