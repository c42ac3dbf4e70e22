/*
 * Declares get and set pairs for audio processing settings: echo cancellation, two generations of
 * gain control, several noise-suppression families, filters, level estimation, sample rate and
 * stereo flags. There is no native proxy here, so any instance comes from a subclass that
 * implements every method. Values are boxed (Boolean, Integer, Float), so a getter may return null
 * and a setter may receive it. Unboxing such a value into a primitive throws NullPointerException.
 */
package com.selvedex.core.rcv;

public abstract class IAudioProcessConfiguration {
    /**
     * null is a possible result distinct from false. Boolean.TRUE.equals(getAecBuiltin()) treats
     * null as false without risking an unboxing error.
     */
    public abstract Boolean getAecBuiltin();

    public abstract Boolean getAecEnabled();

    public abstract Boolean getAecMobileMode();

    public abstract Boolean getAecOverride();

    public abstract Boolean getAecUseLegacyAec();

    /**
     * The playback and record modes are plain Integers with no enum, so this type enforces no
     * valid range for them.
     */
    public abstract Integer getAmMode();

    public abstract Integer getAmPlaybackMode();

    public abstract Integer getAsRecordMode();

    public abstract Boolean getBuiltinNsEnabled();

    public abstract Boolean getCaptureLevelAdjustEnable();

    /**
     * Float pregain. A null result must be checked before arithmetic, since auto-unboxing null
     * throws.
     */
    public abstract Float getCaptureLevelAdjustPregain();

    public abstract Float getFarFixedGain();

    public abstract Boolean getGc2AdaptiveEnabled();

    public abstract Float getGc2AdaptiveExtraSaturationMarginDb();

    /**
     * The level estimator is chosen by an Integer, not an enum, unlike getGcMode and getNsLevel.
     */
    public abstract Integer getGc2AdaptiveLevelEstimator();

    public abstract Boolean getGc2AdaptiveUseSaturationProtector();

    public abstract Boolean getGc2Enabled();

    public abstract Float getGc2GainDb();

    public abstract Integer getGcAnalogLevelMaximum();

    public abstract Integer getGcAnalogLevelMinimum();

    public abstract Integer getGcCompressionGainDb();

    public abstract Boolean getGcEnableLimiter();

    public abstract Boolean getGcEnabled();

    /**
     * Unlike the integer mode getters, the gain-control mode is typed by the EAudioGcMode enum.
     */
    public abstract EAudioGcMode getGcMode();

    public abstract Boolean getGcOverride();

    public abstract Integer getGcTargetLevelDbfs();

    public abstract Boolean getHighPassFilter();

    /**
     * This noise-suppression family has a mode enum, a model-file enum and an on/off flag, each
     * with its own setter below.
     */
    public abstract EAudioKrispMode getKrispMode();

    public abstract EAudioKrispModelFile getKrispModelFile();

    public abstract Boolean getKrispNsEnabled();

    public abstract Boolean getLevelEstimation();

    public abstract Boolean getLowLatencyDevice();

    public abstract Boolean getNsEnabled();

    public abstract EAudioNsLevel getNsLevel();

    public abstract Boolean getNsOverride();

    public abstract Boolean getResidualEchoDetector();

    /**
     * Sample rate is an Integer with no unit or range fixed by this type.
     */
    public abstract Integer getSampleRate();

    public abstract Boolean getSfuNsEnabled();

    public abstract Boolean getStereoInput();

    public abstract Boolean getStereoOutput();

    public abstract Boolean getVoiceDetection();

    /**
     * Each setter takes the same boxed type its getter returns, so null can be passed as an
     * argument.
     */
    public abstract void setAecBuiltin(Boolean aecUseBuiltinAec);

    public abstract void setAecEnabled(Boolean aecEnabled);

    public abstract void setAecMobileMode(Boolean aecMobileMode);

    public abstract void setAecOverride(Boolean aec_override);

    public abstract void setAecUseLegacyAec(Boolean aecUseLagacyAec);

    public abstract void setAmMode(Integer modeAm);

    public abstract void setAmPlaybackMode(Integer modePlayback);

    public abstract void setAsRecordMode(Integer modeRec);

    public abstract void setBuiltinNsEnabled(Boolean builtinNsEnabled);

    public abstract void setCaptureLevelAdjustEnable(Boolean captureLevelAdjustEnable);

    public abstract void setCaptureLevelAdjustPregain(Float captureLevelAdjustPregain);

    public abstract void setFarFixedGain(Float gain);

    public abstract void setGc2AdaptiveEnabled(Boolean gc2AdaptiveEnabled);

    public abstract void setGc2AdaptiveExtraSaturationMarginDb(Float gc2AdaptiveExtraSaturationMarginDb);

    public abstract void setGc2AdaptiveLevelEstimator(Integer gc2AdaptiveLevelEstimator);

    public abstract void setGc2AdaptiveUseSaturationProtector(Boolean gc2AdaptiveUseSaturationProtector);

    public abstract void setGc2Enabled(Boolean gc2Enabled);

    public abstract void setGc2GainDb(Float gc2GainDb);

    public abstract void setGcAnalogLevelMaximum(Integer gcAnalogLevelMaximum);

    public abstract void setGcAnalogLevelMinimum(Integer gcAnalogLevelMinimum);

    public abstract void setGcCompressionGainDb(Integer gcCompressionGainDb);

    public abstract void setGcEnableLimiter(Boolean gcEnableLimiter);

    public abstract void setGcEnabled(Boolean gcEnabled);

    public abstract void setGcMode(EAudioGcMode gcMode);

    public abstract void setGcOverride(Boolean gc_override);

    /**
     * This setter pairs with getGcTargetLevelDbfs even though the two names differ by one letter.
     * Search for both spellings when tracing where the value flows.
     */
    public abstract void setGcTarsetLevelDbfs(Integer gcTargetLevelDbfs);

    public abstract void setHighPassFilter(Boolean highPassFilter);

    public abstract void setKrispMode(EAudioKrispMode audioKrispMode);

    public abstract void setKrispModelFile(EAudioKrispModelFile audioKrispModelFile);

    public abstract void setKrispNsEnabled(Boolean krispNsEnabled);

    public abstract void setLevelEstimation(Boolean levelEstimation);

    public abstract void setLowLatencyDevice(Boolean isLowLatencyDevice);

    public abstract void setNsEnabled(Boolean nsEnabled);

    /**
     * Takes the EAudioNsLevel enum, matching the return type of getNsLevel.
     */
    public abstract void setNsLevel(EAudioNsLevel audioNsLevel);

    public abstract void setNsOverride(Boolean ns_override);

    public abstract void setResidualEchoDetector(Boolean residualEchoDetectorEnabled);

    public abstract void setSampleRate(Integer sampleRate);

    public abstract void setSfuNsEnabled(Boolean sfuNsEnabled);

    public abstract void setStereoInput(Boolean stereo_input);

    public abstract void setStereoOutput(Boolean stereo_output);

    /**
     * Last pair in the set. Getters and setters both appear in alphabetical order, so a new
     * setting belongs in both runs.
     */
    public abstract void setVoiceDetection(Boolean voiceDetection);
}
