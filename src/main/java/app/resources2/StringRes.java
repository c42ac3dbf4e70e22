/*
 * String resource ids from the app's R class, each field named exactly as its resource. They are
 * the line name format and eight caller-state texts for calling, dialing and ringing, with their
 * default and analog variants.
 */
package app.resources2;

import com.attofficeathand.android.R;

public final class StringRes {
    public static final int line_name_format = R.string.line_name_format;
    /**
     * Both spellings, dialing and dialling, exist as separate resources, so choose the field whose
     * resource matches the text wanted.
     */
    public static final int zm_sip_caller_state_calling_515424 = R.string.zm_sip_caller_state_calling_515424;
    public static final int zm_sip_caller_state_default_calling_515424 = R.string.zm_sip_caller_state_default_calling_515424;
    public static final int zm_sip_caller_state_default_dialling_515424 = R.string.zm_sip_caller_state_default_dialling_515424;
    public static final int zm_sip_caller_state_default_ringing_515424 = R.string.zm_sip_caller_state_default_ringing_515424;
    public static final int zm_sip_caller_state_dialing_515424 = R.string.zm_sip_caller_state_dialing_515424;
    public static final int zm_sip_caller_state_dialling_analog_515424 = R.string.zm_sip_caller_state_dialling_analog_515424;
    public static final int zm_sip_caller_state_ringing_515424 = R.string.zm_sip_caller_state_ringing_515424;
    public static final int zm_sip_caller_state_ringing_analog_515424 = R.string.zm_sip_caller_state_ringing_analog_515424;
}
