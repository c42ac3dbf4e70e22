package network.connectivity;

/** A no-op implementation that will be used if there is no
 * {@code #ACCESS_NETWORK_STATE} permission. */
class NoOpConnectivityMonitor implements ConnectivityMonitor {
    /**
     * This monitor holds no listener, so no connectivity change is ever reported.
     */
    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        // Do nothing..
    }
}
