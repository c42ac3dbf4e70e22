package com.selvedex.core;

public final class VoicemailCallbackNumberHelper {
}
