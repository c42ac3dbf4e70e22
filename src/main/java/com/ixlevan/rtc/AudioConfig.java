/*
 * Holds an immutable set of seventeen audio-processing settings in final fields. The constructor
 * fills them once, and they are read back through getters or directly by same-package code.
 * Nothing checks or normalises a value; each getter returns exactly what was passed in, and
 * toString prints every field in declaration order.
 */
package com.ixlevan.rtc;

/**
 * Final class with only final fields, so no field can change after the constructor returns.
 */
public final class AudioConfig {

    /* package */
    final String mEcMode;

    /* package */
    final String mEcLevel;

    /* package */
    final String mAecmMode;

    /* package */
    final int mOsDelayOffset;

    /* package */
    final String mAudioDevice;

    /* package */
    final int mSampleRate;

    /* package */
    final boolean mHighPassFilter;

    /* package */
    final String mTxAgc;

    /* package */
    final String mTxAgcMode;

    /* package */
    final String mTxNsMode;

    /* package */
    final String mTxNsLevel;

    /* package */
    final String mRxAgc;

    /* package */
    final String mRxAgcMode;

    /* package */
    final String mRxNsMode;

    /* package */
    final String mRxNsLevel;

    /* package */
    final boolean mStereoOutput;

    /* package */
    final boolean mStereoInput;

    /**
     * Arguments map to fields by position, and many neighbours share a type: twelve are String,
     * two int and three boolean. Swapping two of them, such as txNsMode and txNsLevel or
     * stereoOutput and stereoInput, still compiles and stores the wrong value without any error.
     */
    public AudioConfig(String ecMode,
                       String ecLevel,
                       String aecmMode,
                       int osDelayOffset,
                       String audioDevice,
                       int sampleRate,
                       boolean highPassFilter,
                       String txAgc,
                       String txAgcMode,
                       String txNsMode,
                       String txNsLevel,
                       String rxAgc,
                       String rxAgcMode,
                       String rxNsMode,
                       String rxNsLevel,
                       boolean stereoOutput,
                       boolean stereoInput) {
        // There are no null or range checks. Null strings and any int, including zero or negative,
        // are stored as given.
        this.mEcMode = ecMode;
        this.mEcLevel = ecLevel;
        this.mAecmMode = aecmMode;
        this.mOsDelayOffset = osDelayOffset;
        this.mAudioDevice = audioDevice;
        this.mSampleRate = sampleRate;
        this.mHighPassFilter = highPassFilter;
        this.mTxAgc = txAgc;
        this.mTxAgcMode = txAgcMode;
        this.mTxNsMode = txNsMode;
        this.mTxNsLevel = txNsLevel;
        this.mRxAgc = rxAgc;
        this.mRxAgcMode = rxAgcMode;
        this.mRxNsMode = rxNsMode;
        this.mRxNsLevel = rxNsLevel;
        this.mStereoOutput = stereoOutput;
        this.mStereoInput = stereoInput;
    }

    public String getAecmMode() {
        return mAecmMode;
    }

    public String getAudioDevice() {
        return mAudioDevice;
    }

    public String getEcLevel() {
        return mEcLevel;
    }

    public String getEcMode() {
        return mEcMode;
    }

    /**
     * Boolean fields keep the get prefix here, as in getStereoInput and getStereoOutput below.
     */
    public boolean getHighPassFilter() {
        return mHighPassFilter;
    }

    public int getOsDelayOffset() {
        return mOsDelayOffset;
    }

    public String getRxAgc() {
        return mRxAgc;
    }

    public String getRxAgcMode() {
        return mRxAgcMode;
    }

    public String getRxNsLevel() {
        return mRxNsLevel;
    }

    public String getRxNsMode() {
        return mRxNsMode;
    }

    /**
     * Returns the int exactly as stored; this class fixes no unit or allowed range for it.
     */
    public int getSampleRate() {
        return mSampleRate;
    }

    public boolean getStereoInput() {
        return mStereoInput;
    }

    public boolean getStereoOutput() {
        return mStereoOutput;
    }

    public String getTxAgc() {
        return mTxAgc;
    }

    public String getTxAgcMode() {
        return mTxAgcMode;
    }

    public String getTxNsLevel() {
        return mTxNsLevel;
    }

    public String getTxNsMode() {
        return mTxNsMode;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so null strings print as the word null and
        // strings appear without quotes. For example, sampleRate 16000 shows as mSampleRate=16000,
        // and stereoInput false ends the text with mStereoInput=false}.
        return "AudioConfig{" +
                "mEcMode=" + mEcMode +
                "," + "mEcLevel=" + mEcLevel +
                "," + "mAecmMode=" + mAecmMode +
                "," + "mOsDelayOffset=" + mOsDelayOffset +
                "," + "mAudioDevice=" + mAudioDevice +
                "," + "mSampleRate=" + mSampleRate +
                "," + "mHighPassFilter=" + mHighPassFilter +
                "," + "mTxAgc=" + mTxAgc +
                "," + "mTxAgcMode=" + mTxAgcMode +
                "," + "mTxNsMode=" + mTxNsMode +
                "," + "mTxNsLevel=" + mTxNsLevel +
                "," + "mRxAgc=" + mRxAgc +
                "," + "mRxAgcMode=" + mRxAgcMode +
                "," + "mRxNsMode=" + mRxNsMode +
                "," + "mRxNsLevel=" + mRxNsLevel +
                "," + "mStereoOutput=" + mStereoOutput +
                "," + "mStereoInput=" + mStereoInput +
                "}";
    }
}
