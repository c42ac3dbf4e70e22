/*
 * Holds string resource ids for login errors and vendor names as int constants, each named exactly
 * as its resource.
 */
package res;

import com.attofficeathand.android.R;

public final class StringRes {
    /**
     * The number after login_error_ is kept as in the resource name. Where one number has several
     * strings, a _typeNN suffix tells them apart, as with 1042, which has type11, type21 and
     * type23.
     */
    public static final int login_error_1001 = R.string.login_error_1001;
    public static final int login_error_1001_type11 = R.string.login_error_1001_type11;
    public static final int login_error_1003 = R.string.login_error_1003;
    public static final int login_error_1006 = R.string.login_error_1006;
    public static final int login_error_1019 = R.string.login_error_1019;
    public static final int login_error_1041 = R.string.login_error_1041;
    public static final int login_error_1042_type11 = R.string.login_error_1042_type11;
    public static final int login_error_1042_type21 = R.string.login_error_1042_type21;
    public static final int login_error_1042_type23 = R.string.login_error_1042_type23;
    public static final int login_error_1049 = R.string.login_error_1049;
    public static final int login_error_2025 = R.string.login_error_2025;
    public static final int login_error_2029 = R.string.login_error_2029;
    public static final int login_error_code = R.string.login_error_code;
    /**
     * Vendor names exist for 0 and 2, plus vendor_name_other.
     */
    public static final int vendor_name_0 = R.string.vendor_name_0;
    public static final int vendor_name_2 = R.string.vendor_name_2;
    public static final int vendor_name_other = R.string.vendor_name_other;
}
