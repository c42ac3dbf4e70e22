package network.connectivity;

/**
 * An interface for listening to connectivity events.
 * 监听连接状态的接口
 */
public interface ConnectivityMonitor extends Lifecycle2 {
    /**
     * An interface for handling connectivity change events.
     */
    interface ConnectivityListener {
        /**
         * Called with true if we currently have connectivity and false otherwise.
         *
         * @param isConnected {@code true} if there is an active network connection, {@code false} if no
         *   connection could be established.
         */
        void onConnectivityChanged(boolean isConnected);
    }
}
