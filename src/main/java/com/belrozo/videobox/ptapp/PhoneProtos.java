package com.belrozo.videobox.ptapp;

/**
 * Messages of the phone service that the app reads.
 */
public final class PhoneProtos {
    private PhoneProtos() {
    }

    /**
     * A call queue of the user: its id, its name, and whether the user takes its calls.
     */
    public static final class CmmPBXCallQueueConfig {
        private final String userCallQueueId;
        private final String callQueueName;
        private final boolean enable;

        public CmmPBXCallQueueConfig(String userCallQueueId, String callQueueName, boolean enable) {
            this.userCallQueueId = userCallQueueId;
            this.callQueueName = callQueueName;
            this.enable = enable;
        }

        public String getUserCallQueueId() {
            return userCallQueueId;
        }

        public String getCallQueueName() {
            return callQueueName;
        }

        public boolean getEnable() {
            return enable;
        }
    }
}
