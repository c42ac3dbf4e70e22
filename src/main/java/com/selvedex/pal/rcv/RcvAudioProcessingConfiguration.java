/*
 * Holds the audio processing settings exposed by IAudioProcessConfiguration, as one boxed field
 * per setting. Each setting has a setter that stores its argument unchanged and a getter that
 * returns the stored reference. No setter checks ranges or rejects null, and no method reads one
 * setting to derive another, so each setting is independent. Non-null Boolean switches start
 * false, except SFU noise suppression, which starts true. Fields without a starting value hold
 * null, and their getters return null until the setter runs.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.EAudioGcMode;
import com.selvedex.core.rcv.EAudioKrispMode;
import com.selvedex.core.rcv.EAudioKrispModelFile;
import com.selvedex.core.rcv.EAudioNsLevel;
import com.selvedex.core.rcv.IAudioProcessConfiguration;

public class RcvAudioProcessingConfiguration extends IAudioProcessConfiguration {
    /*
     * Settings
     */
    private Boolean mAecEnabled = new Boolean(false);
    private Boolean mAecMobileMode = new Boolean(false);
    /**
     * Left null, so its getter returns null until setAecUseLegacyAec writes it.
     */
    private Boolean mAecUseLagacyAec = null;
    /**
     * Written by setAecBuiltin and read by getAecBuiltin.
     */
    private Boolean mAecUseBuiltinAec = new Boolean(false);

    private Boolean mNsEnabled = new Boolean(false);
    private Boolean mBuiltinNsEnabled = new Boolean(false);
    private EAudioNsLevel mAudioNsLevel = null;

    private Boolean mKrispNsEnabled = new Boolean(false);
    /**
     * Starts null, like the model file below, while the enable flag above starts false; setting
     * the flag alone leaves both unset.
     */
    private EAudioKrispMode mKrispMode = null;
    private EAudioKrispModelFile mKrispModelFile = null;

    /**
     * The only switch whose default is true.
     */
    private Boolean mSfuNsEnabled = new Boolean(true);

    private Boolean mVoiceDetection = null;

    /**
     * mGcEnabled and mHighPassFilter start false; every other gain-control field below starts
     * null.
     */
    private Boolean mGcEnabled = new Boolean(false);
    private Boolean mHighPassFilter = new Boolean(false);
    private EAudioGcMode mGcMode = null;
    /**
     * Written by setGcTarsetLevelDbfs and read by getGcTargetLevelDbfs.
     */
    private Integer mGcTargetLevelDbfs = null;
    private Integer mGcCompressionGainDb = null;
    private Boolean mGcEnableLimiter = null;
    private Integer mGcAnalogLevelMinimum = null;
    private Integer mGcAnalogLevelMaximum = null;
    /**
     * The Gc2 fields all start null and are independent of mGcEnabled; setting one does not set
     * the others.
     */
    private Boolean mGc2Enabled = null;
    private Boolean mGc2AdaptiveEnabled = null;
    private Float  mGc2GainDb = null;
    private Boolean mGc2AdaptiveUseSaturationProtector = null;
    private Float mGc2AdaptiveExtraSaturationMarginDb = null;
    private Integer mGc2AdaptiveLevelEstimator = null;

    private Boolean mResidualEchoDetector = null;
    private Boolean mLevelEstimation = null;

    /**
     * Starts at 48000; setSampleRate replaces it with any Integer, including null, unchecked.
     */
    private Integer mSampleRate = 48000;
    /**
     * Read and written through getLowLatencyDevice and setLowLatencyDevice.
     */
    private Boolean mIsLowLatencyDevice = new Boolean(false);
    /**
     * The three override flags start false and are stored apart from the matching enable flags.
     */
    private Boolean mAecOverride = new Boolean(false);
    private Boolean mGcOverride = new Boolean(false);
    private Boolean mNsOverride = new Boolean(false);
    /**
     * Stereo input and output are separate switches, both false at start.
     */
    private Boolean mStereoInput = new Boolean(false);
    private Boolean mStereoOutput = new Boolean(false);

    /**
     * The starting values 3, 7 and 0 are returned unchanged by the three mode getters until
     * overwritten.
     */
    private Integer mAmMode = 3;
    private Integer mAsRecordMode = 7;
    private Integer mAmPlaybackMode = 0;

    /**
     * Autoboxed to the shared Boolean.FALSE, while the fields built with new Boolean(false) hold
     * distinct objects, so compare these values with equals rather than ==.
     */
    private Boolean mCaptureLevelAdjustEnable = false;
    /**
     * Both gains start at 1.0f and are stored as given by their setters.
     */
    private Float mCaptureLevelAdjustPregain = new Float(1.0f);
    private Float mFarFixedGain = new Float(1.0f);

    @Override
    public void setAecEnabled(Boolean aecEnabled) {
        // Stores the reference as passed; a null here makes getAecEnabled return null instead of
        // the false default.
        mAecEnabled = aecEnabled;
    }

    @Override
    public void setAecMobileMode(Boolean aecMobileMode) {
        mAecMobileMode = aecMobileMode;
    }

    @Override
    public void setAecUseLegacyAec(Boolean aecUseLagacyAec){ mAecUseLagacyAec = aecUseLagacyAec; };

    @Override
    public void setAecBuiltin(Boolean aecUseBuiltinAec) {
        mAecUseBuiltinAec = aecUseBuiltinAec;
    }

    @Override
    public void setNsEnabled(Boolean nsEnabled) {
        mNsEnabled = nsEnabled;
    }

    @Override
    public void setBuiltinNsEnabled(Boolean builtinNsEnabled) {
        mBuiltinNsEnabled = builtinNsEnabled;
    }

    @Override
    public void setNsLevel(EAudioNsLevel audioNsLevel) {
        // Null is accepted and restores the unset state this field starts in.
        mAudioNsLevel = audioNsLevel;
    }

    @Override
    public void setSfuNsEnabled(Boolean sfuNsEnabled) { mSfuNsEnabled = sfuNsEnabled; }

    @Override
    public void setKrispNsEnabled(Boolean krispNsEnabled) { mKrispNsEnabled = krispNsEnabled; }

    @Override
    public void setKrispMode(EAudioKrispMode audioKrispMode) { mKrispMode = audioKrispMode; }

    @Override
    public void setKrispModelFile(EAudioKrispModelFile audioKrispModelFile) { mKrispModelFile = audioKrispModelFile; }

    @Override
    public void setVoiceDetection(Boolean voiceDetection) { mVoiceDetection = voiceDetection; }

    @Override
    public void setGcEnabled(Boolean gcEnabled) {
        mGcEnabled = gcEnabled;
    }

    @Override
    public void setHighPassFilter(Boolean highPassFilter) {
        mHighPassFilter = highPassFilter;
    }

    @Override
    public void setGcMode(EAudioGcMode gcMode) {
        mGcMode = gcMode;
    }

    @Override
    public void setGcTarsetLevelDbfs(Integer gcTargetLevelDbfs) {
        mGcTargetLevelDbfs = gcTargetLevelDbfs;
    }

    @Override
    public void setGcCompressionGainDb(Integer gcCompressionGainDb) {
        mGcCompressionGainDb = gcCompressionGainDb;
    }

    @Override
    public void setGcEnableLimiter(Boolean gcEnableLimiter) {
        mGcEnableLimiter = gcEnableLimiter;
    }

    @Override
    public void setGcAnalogLevelMinimum(Integer gcAnalogLevelMinimum) {
        mGcAnalogLevelMinimum = gcAnalogLevelMinimum;
    }

    @Override
    public void setGcAnalogLevelMaximum(Integer gcAnalogLevelMaximum) {
        mGcAnalogLevelMaximum = gcAnalogLevelMaximum;
    }

    @Override
    public void setGc2Enabled(Boolean gc2Enabled) {
        mGc2Enabled = gc2Enabled;
    }

    @Override
    public void setGc2AdaptiveEnabled(Boolean gc2AdaptiveEnabled) {
        mGc2AdaptiveEnabled = gc2AdaptiveEnabled;
    }

    @Override
    public void setGc2GainDb(Float gc2GainDb) {
        mGc2GainDb = gc2GainDb;
    }

    @Override
    public void setGc2AdaptiveUseSaturationProtector(Boolean gc2AdaptiveUseSaturationProtector) {
        mGc2AdaptiveUseSaturationProtector = gc2AdaptiveUseSaturationProtector;
    }

    @Override
    public void setGc2AdaptiveExtraSaturationMarginDb(Float gc2AdaptiveExtraSaturationMarginDb) {
        mGc2AdaptiveExtraSaturationMarginDb = gc2AdaptiveExtraSaturationMarginDb;
    }

    @Override
    public void setGc2AdaptiveLevelEstimator(Integer gc2AdaptiveLevelEstimator) {
        // Stored as a plain Integer; no mapping to an enum happens here.
        mGc2AdaptiveLevelEstimator = gc2AdaptiveLevelEstimator;
    }

    @Override
    public void setResidualEchoDetector(Boolean residualEchoDetectorEnabled) { mResidualEchoDetector = residualEchoDetectorEnabled; }

    @Override
    public void setLevelEstimation(Boolean levelEstimation) { mLevelEstimation = levelEstimation; }

    @Override
    public void setSampleRate(Integer sampleRate) { mSampleRate = sampleRate; }

    @Override
    public void setLowLatencyDevice(Boolean isLowLatencyDevice) { mIsLowLatencyDevice = isLowLatencyDevice; }
    @Override
    public void setAecOverride(Boolean aec_override) { mAecOverride = aec_override; }
    @Override
    public void setGcOverride(Boolean gc_override) { mGcOverride = gc_override; }

    @Override
    public void setNsOverride(Boolean ns_override) { mNsOverride = ns_override; }
    @Override
    public void setStereoInput(Boolean stereo_input) { mStereoInput = stereo_input; }
    @Override
    public void setStereoOutput(Boolean stereo_output) { mStereoOutput = stereo_output; }

    @Override
    public void setAmMode(Integer modeAm) { mAmMode = modeAm; }
    @Override
    public void setAsRecordMode(Integer modeRec) { mAsRecordMode = modeRec; }
    @Override
    public void setAmPlaybackMode(Integer modePlayback) { mAmPlaybackMode = modePlayback; }

    /**
     * Any Boolean replaces the autoboxed default, so after a call the field may hold a distinct
     * object or null.
     */
    @Override
    public void setCaptureLevelAdjustEnable(Boolean captureLevelAdjustEnable) { mCaptureLevelAdjustEnable = captureLevelAdjustEnable; }
    @Override
    public void setCaptureLevelAdjustPregain(Float captureLevelAdjustPregain) { mCaptureLevelAdjustPregain = captureLevelAdjustPregain; }
    @Override
    public void setFarFixedGain(Float gain) { mFarFixedGain = gain; }

    @Override
    public Boolean getAecEnabled() {
        // Returns the stored object itself; Boolean is immutable, so callers cannot change the
        // setting through it.
        return mAecEnabled;
    }

    @Override
    public Boolean getAecMobileMode() {
        return mAecMobileMode;
    }

    @Override
    public Boolean getAecUseLegacyAec(){ return mAecUseLagacyAec; }

    @Override
    public Boolean getAecBuiltin() {
        return mAecUseBuiltinAec;
    }

    @Override
    public Boolean getNsEnabled() {
        return mNsEnabled;
    }

    @Override
    public Boolean getBuiltinNsEnabled() {
        return mBuiltinNsEnabled;
    }

    @Override
    public EAudioNsLevel getNsLevel() {
        // Null until setNsLevel receives a level.
        return mAudioNsLevel;
    }

    @Override
    public Boolean getSfuNsEnabled() { return mSfuNsEnabled; }

    @Override
    public Boolean getKrispNsEnabled() { return mKrispNsEnabled; }

    @Override
    public EAudioKrispMode getKrispMode() { return mKrispMode; }

    @Override
    public EAudioKrispModelFile getKrispModelFile() { return mKrispModelFile; }

    @Override
    public Boolean getVoiceDetection() { return mVoiceDetection; }

    @Override
    public Boolean getGcEnabled() {
        return mGcEnabled;
    }

    @Override
    public Boolean getHighPassFilter() {
        return mHighPassFilter;
    }

    @Override
    public EAudioGcMode getGcMode() {
        return mGcMode;
    }

    @Override
    public Integer getGcTargetLevelDbfs() {
        // Null until set, so unboxing the result straight into an int would throw
        // NullPointerException.
        return mGcTargetLevelDbfs;
    }

    @Override
    public Integer getGcCompressionGainDb() {
        return mGcCompressionGainDb;
    }

    @Override
    public Boolean getGcEnableLimiter() {
        // Null until setGcEnableLimiter runs, not false.
        return mGcEnableLimiter;
    }

    @Override
    public Integer getGcAnalogLevelMinimum() {
        // Minimum and maximum are stored separately and are not compared with each other.
        return mGcAnalogLevelMinimum;
    }

    @Override
    public Integer getGcAnalogLevelMaximum() {
        return mGcAnalogLevelMaximum;
    }

    @Override
    public Boolean getGc2Enabled() {
        // Null by default, unlike getGcEnabled which starts false, so an unset value here reads as
        // null.
        return mGc2Enabled;
    }

    @Override
    public Boolean getGc2AdaptiveEnabled() {
        return mGc2AdaptiveEnabled;
    }

    @Override
    public Float  getGc2GainDb() {
        // A Float that is null by default; the same unboxing rule applies as for the Integer
        // getters.
        return mGc2GainDb;
    }

    @Override
    public Boolean getGc2AdaptiveUseSaturationProtector() {
        return mGc2AdaptiveUseSaturationProtector;
    }

    @Override
    public Float getGc2AdaptiveExtraSaturationMarginDb() {
        return mGc2AdaptiveExtraSaturationMarginDb;
    }

    @Override
    public Integer getGc2AdaptiveLevelEstimator() {
        return mGc2AdaptiveLevelEstimator;
    }

    @Override
    public Boolean getResidualEchoDetector() { return mResidualEchoDetector; }

    @Override
    public Boolean getLevelEstimation() { return mLevelEstimation; }

    /**
     * Returns 48000 until setSampleRate runs.
     */
    @Override
    public Integer getSampleRate() { return mSampleRate; }

    @Override
    public Boolean getLowLatencyDevice() { return mIsLowLatencyDevice; }

    @Override
    public Boolean getAecOverride() { return mAecOverride; }

    @Override
    public Boolean getGcOverride() { return mGcOverride; }

    @Override
    public Boolean getNsOverride() { return mNsOverride; }

    @Override
    public Boolean getStereoInput() { return mStereoInput; }

    @Override
    public Boolean getStereoOutput() { return mStereoOutput; }

    /**
     * Returns 3 unless setAmMode stored another value.
     */
    @Override
    public Integer getAmMode() { return mAmMode; }
    @Override
    public Integer getAsRecordMode() { return mAsRecordMode; }
    @Override
    public Integer getAmPlaybackMode() { return mAmPlaybackMode; }

    @Override
    public Boolean getCaptureLevelAdjustEnable() { return mCaptureLevelAdjustEnable; }
    @Override
    public Float getCaptureLevelAdjustPregain() { return mCaptureLevelAdjustPregain; }
    /**
     * Returns 1.0f until setFarFixedGain runs; a null passed there comes back here as null.
     */
    @Override
    public Float getFarFixedGain() { return mFarFixedGain; }
}
