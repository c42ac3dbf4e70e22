/*
 * Static tuning values for batches, page sizes, polling and timeouts. Only the two batch bounds
 * depend on the device tier, and they change only on the first applyDeviceTier call.
 */
package zoom.tuning;

import us.zoom.androidlib.utils.DeviceUtil;
import us.zoom.androidlib.data.DeviceTier;

/**
 * Tuning parameters based on device tier.
 */
public final class DeviceTuning {

    /**
     * The defaults equal the low-tier values, so code that reads them before applyDeviceTier sees
     * 50 and 100.
     */
    public static int minBatchSize = 50;
    public static int maxBatchSize = 100;
    public static int pollIntervalMs = 1000;
    public static int maxWaitMs = 10000;
    public static int smallPageSize = 300;
    public static int mediumPageSize = 300;
    public static int connectTimeoutMs = 3000;
    public static int readTimeoutMs = 2000;
    public static int smallBatchSize = 100;
    public static int largeBatchSize = 200;

    private static boolean tuningApplied = false;

    /**
     * Applies the tier-specific batch sizes once.
     */
    public static void applyDeviceTier() {
        if (!tuningApplied) {
            DeviceTier tier = DeviceUtil.getDeviceTier();
            if (tier == DeviceTier.High) {
                minBatchSize = 100;
                maxBatchSize = 200;
            } else if (tier == DeviceTier.Medium) {
                minBatchSize = 75;
                maxBatchSize = 150;
            } else {
                minBatchSize = 50;
                maxBatchSize = 100;
            }
            tuningApplied = true;
        }
    }
}
