/*
 * Static login helpers that sort integer login or vendor codes into groups, pick the account name
 * to display, and build SSO URLs from user input and vendor settings. They also start password
 * logins, map login result codes to message strings, and move between the login and home screens.
 * Most of them read state from the PTApp singleton and fall back to empty strings, 0 or false when
 * a helper or profile it returns is null.
 */
package app.session.error;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.common.pt.ZMNativeSsoCloudInfo;
import com.belrozo.videobox.login.LoginStatusHelper;
import com.belrozo.videobox.ptapp.AutoLogoffChecker;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.ZoomProductHelper;
import com.belrozo.videobox.util.SsoVendorConfig;

import java.util.ArrayList;
import java.util.List;

import app.resources2.AnimRes;
import app.resources2.BuildConfigFlags;
import res.StringRes;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.AppStateUtils;
import us.zoom.androidlib.utils.RegexUtils2;
import us.zoom.androidlib.utils.StringUtils;

public final class LoginHelper {
	private static String logTag = "ZmLoginHelper";
	
	/**
	 * The body returns false in every case.
	 */
	public static boolean isFeatureDisabled() {
		return false;
	}

	/**
	 * True for 0, 2, 11, 21, 22, 23, 100 and 101; any other code, such as 1 or 98, gives false.
	 */
	public static boolean isKnownVendor(int platform) {
		switch (platform) {
		case 100:
		case 0:
		case 2:
		case 101:
		case 11:
		case 22:
		case 21:
		case 23:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Accepts the same codes as isKnownVendor and also 98.
	 */
	public static boolean isKnownVendorStrict(int platform) {
		switch (platform) {
		case 0:
		case 2:
		case 11:
		case 98:
		case 100:
		case 101:
		case 21:
		case 22:
		case 23:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Accepts exactly the same eight codes as isKnownVendor.
	 */
	public static boolean isLoginTypeSupported(int platform) {
		switch (platform) {
		case 0:
		case 2:
		case 11:
		case 100:
		case 101:
		case 21:
		case 22:
		case 23:
			return true;
		default:
			return false;
		}
	}

	/**
	 * True for 11, 21, 22, 23 and 100. isSsoOnlyType drops 100, and isOauthType also drops 11, so
	 * each set lies inside the one before.
	 */
	public static boolean isSsoType(int platform) {
		switch (platform) {
		case 100:
		case 11:
		case 22:
		case 21:
		case 23:
			return true;
		default:
			return false;
		}
	}

	public static boolean isSsoOnlyType(int platform) {
		switch (platform) {
		case 11:
		case 22:
		case 21:
		case 23:
			return true;
		default:
			return false;
		}
	}

	public static boolean isOauthType(int platform) {
		switch (platform) {
		case 22:
		case 21:
		case 23:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Only 100 and 101 count as phone login types; both also pass isKnownVendor.
	 */
	public static boolean isPhoneLoginType(int platform) {
		switch (platform) {
		case 100:
		case 101:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Returns false at once for login type 1 or a non-zero build flavor; otherwise the native
	 * layer decides.
	 */
	public static boolean hasCloudSwitchList(int loginType) {
		if (loginType == 1) {
			return false;
		}
		if (BuildConfigFlags.flavor != 0) {
			return false;
		}
		PTApp ptApp = PTApp.getInstance();
		ZMNativeSsoCloudInfo ssoCloudInfo = ptApp.getSSOCloudInfo();
		// A missing cloud info object counts as unlocked, so only a present and locked one blocks
		// the switch.
		boolean isHasCloudSwitch = ptApp.isEnableCloudSwitch()
				&& (ssoCloudInfo == null || !ssoCloudInfo.isLocked());
		if (isHasCloudSwitch) {
			List<String> cloudSwitchList = new ArrayList<>();
			boolean success = ptApp.getCloudSwitchList(cloudSwitchList);

			// A failed fetch or an empty list both give false, so the list only counts when it has
			// at least one entry.
			return success && cloudSwitchList.size() > 0;
		}

		// Reached only when isHasCloudSwitch is false, so this branch always returns false.
		return isHasCloudSwitch;
	}

	public static String getMaskedAccountName(int vendorBuildType) {
		final String email = getAccountName(vendorBuildType);
		if (email.isEmpty()) {
			return "";
		}
		// OAuth types (21, 22, 23) show the nickname from getAccountName unmasked; the masking
		// settings are never read for them.
		boolean isSso = vendorBuildType == 23
				|| vendorBuildType == 21
				|| vendorBuildType == 22;
		if (!isSso) {
			PTSettingHelper settingHelper = PTApp.getInstance()
					.getSettingHelper();
			// For the other types, a missing setting helper hides the name completely rather than
			// showing it unmasked.
			if (settingHelper == null) {
				return "";
			}
			if (settingHelper.isEnableMaskInfo()) {
				return StringUtils
						.safeString(settingHelper.getMaskSensitiveInfo(email));
			}
		}

		return email;
	}

	/**
	 * Returns "" when no user profile exists; OAuth types use the OAuth nickname, and every other
	 * code uses the email.
	 */
	public static String getAccountName(int vendorBuildType) {
		PTUserProfile userProfile = PTApp.getInstance()
				.getCurrentUserProfile();
		if (userProfile == null) {
			return "";
		}

		switch (vendorBuildType) {
		case 23:
		case 21:
		case 22:
			return StringUtils.safeString(userProfile.getOauthNickname());

		default:
			return StringUtils.safeString(userProfile.getEmail());
		}
	}

	public static void finishLoginActivity() {
		Activity loginActivity = ZMActivity
				.getActivity(LoginActivity.class.getName());
		if (loginActivity instanceof LoginActivity) {
			loginActivity.finish();
		}
	}

	/**
	 * An input that is blank after trimming gives "" unless autoAddNumber is true. The check uses
	 * the trimmed text, but the URL is built from the untrimmed input.
	 */
	public static String buildSsoUrl(String domain, boolean autoAddNumber,
			int vendor) {
		if (domain.trim().length() == 0 && !autoAddNumber) {
			return "";
		}

		if (domain.startsWith("https://")) {
			domain = (domain + getVendorBaseUrl(vendor));
		} else if (domain.startsWith("http://")) {
			domain = ("https://" + domain.substring(7) + getVendorBaseUrl(vendor));
		} else {
			domain = ("https://" + domain + getVendorBaseUrl(vendor));
		}

		return domain;
	}

	@NonNull
	public static String getVendorBaseUrl(int vendor) {
		PTApp ptApp = PTApp.getInstance();
		ZMNativeSsoCloudInfo ssoCloudInfo = ptApp.getSSOCloudInfo();
		if (vendor == 2) {
			return SsoVendorConfig.getVendor2Domain();
		}
		// The cloud info URL replaces the configured domain only when it is for this vendor and is
		// non-empty.
		if (ssoCloudInfo != null && vendor == ssoCloudInfo.getVendor()) {
			final String baseUrl = ssoCloudInfo.getUrl();
			if (StringUtils.isEmptyOrNull(baseUrl)) {
				return SsoVendorConfig.getVendorDomain(vendor);
			}
			return baseUrl;
		}
		return SsoVendorConfig.getVendorDomain(vendor);
	}

	/**
	 * An account of exactly 11 digits that starts with 1, such as "13800000000", goes to the phone
	 * password login; any other account goes to loginZoom.
	 */
	public static int loginWithPasswd(String account, byte[] bPassword) {
		if (RegexUtils2.matches("^[1][\\d]{10}$",
				account)) {
			return PTApp.getInstance().loginWithPhonePasswd("86",
					account, bPassword, true);
		}

		return PTApp.getInstance().loginZoom(account, bPassword, true);
	}

	public static String getLoginErrorMessage(@NonNull Context context, long ret, int loginType) {
		// The long result is narrowed to int before the switch, and the generic messages format
		// the original long value.
		switch ((int) ret) {
		case 1006:
			return context.getResources().getString(
					StringRes.login_error_1006);

		case 1019:
			return context.getResources().getString(
					StringRes.login_error_1019);

		case 1049:
			return context.getResources().getString(
					StringRes.login_error_1049);

		case 2029:
			return context.getResources().getString(
					StringRes.login_error_2029);

		case 1041:
			return context.getResources().getString(
					StringRes.login_error_1041);

		case 1042:
			// Code 1042 has its own text only for login types 11, 21 and 23. For any other type,
			// such as 0, it falls back to the generic message with 1042 filled in.
			if (loginType == 11) {
				return context.getResources().getString(
						StringRes.login_error_1042_type11);
			} else if (loginType == 21) {
				return context.getResources().getString(
						StringRes.login_error_1042_type21);
			} else if (loginType == 23) {
				return context.getResources().getString(
						StringRes.login_error_1042_type23);
			}
			
			return context.getResources().getString(
					StringRes.login_error_code,
					ret);

		case 2025:
		case 2026:
			return context.getResources().getString(
					StringRes.login_error_2025);

		case 1001:
		case 1002:
			if (loginType == 11) {
				return context.getResources().getString(
						StringRes.login_error_1001_type11);
			} else {
				return context.getResources().getString(
						StringRes.login_error_1001);
			}

		case 1003:
			return context.getResources().getString(
					StringRes.login_error_1003);

		default:
			return context.getResources().getString(
					StringRes.login_error_code,
					ret);
		}
	}

	/**
	 * Builds logoff info of type 4 from the web parameters, closes every in-process activity
	 * except conference activities, then opens the login screen with that info.
	 */
	public static void launchLoginFromWeb(PTAppProtos.WebLaunchedToLoginParam param) {
		AutoLogoffChecker.AutoLogoffInfo autoLogoffInfo = new AutoLogoffChecker.AutoLogoffInfo();
		autoLogoffInfo.type = 4;
		autoLogoffInfo
				.ssoVanityURL = param.getSsoVanityURL();
		autoLogoffInfo.snsType = param
				.getSnsType();
		int count = ZMActivity.getInProcessActivityCountInStack();
		if (count > 0) {
			// Walks the stack from the last index down to 0, skipping null entries and conference
			// activities so an ongoing meeting screen stays open.
			for (int i = count - 1; i >= 0; i--) {
				Activity activity = ZMActivity
						.getInProcessActivityInStackAt(i);
				if (!(activity instanceof ConfActivityNormal)
						&& activity != null) {
					activity.finish();
				}
			}
		}

		LoginActivity.show(AppContext.getContext(), false,
				-1, autoLogoffInfo);
	}

	public static void exitToHome(@Nullable Context context, boolean isEnterprise) {
		// The context must be a ZMActivity or null; null returns without resetting the login
		// status or opening any screen.
		ZMActivity zmActivity = (ZMActivity) context;
		if (zmActivity == null) {
			return;
		}
		LoginStatusHelper.reset(zmActivity);
		if (isEnterprise) {
			IMActivity.showForEnterprise(zmActivity);
		} else {
			IMActivity.show(zmActivity);
		}

		// The transition is set after finish(), which is when Android uses it for the exit
		// animation.
		zmActivity.finish();
		zmActivity.overridePendingTransition(AnimRes.exit_to_home_enter,
				AnimRes.exit_to_home_exit);
	}

	/**
	 * Only an exact, case-sensitive match with the vendor-2 domain gives 2; every other domain
	 * gives 0.
	 */
	public static int getVendorByDomain(String domain) {
		ZMLog.debug(logTag, "getSelectVendorByDomain=="
				+ SsoVendorConfig.getSelectedVendor() + " domain==" + domain);
		int vendor = 0;
		if (domain.equals(SsoVendorConfig.getVendor2Domain())) {
			vendor = 2;
		}
		return vendor;
	}

	public static int getVendorNameRes(int vendorBuildType) {
		switch (vendorBuildType) {
		case 0:
			return StringRes.vendor_name_0;
		case 2:
			return StringRes.vendor_name_2;
		case 11:
		case 100:
		case 101:
		case 21:
		case 22:
		case 23:
			return StringRes.vendor_name_other;
		default:
			return 0;
		}
	}

	/**
	 * Falls back to vendor 0 when no product helper is available.
	 */
	public static int getCurrentVendor() {
		ZoomProductHelper zoomProductHelper = PTApp.getInstance()
				.getZoomProductHelper();
		if (zoomProductHelper != null) {
			ZMLog.debug(logTag, "zoomProductHelper.getCurrentVendor()==" + zoomProductHelper.getCurrentVendor());
			return zoomProductHelper.getCurrentVendor();
		}

		return 0;
	}

	public static void setSsoUrlForVendor2(String url) {
		ZoomProductHelper zoomProductHelper = PTApp.getInstance()
				.getZoomProductHelper();
		if (zoomProductHelper == null) {
			return;
		}
		// The current vendor is set to 2 before the URL is stored for vendor 2; a missing product
		// helper skips both steps.
		zoomProductHelper.setCurrentVendor(2);
		PTApp.getInstance().setSSOURL(url, 2);
	}

	public static void setSsoVendorUrl(String input, int vendor) {
		ZoomProductHelper zoomProductHelper = PTApp.getInstance()
				.getZoomProductHelper();
		if (zoomProductHelper == null) {
			return;
		}

		zoomProductHelper.setCurrentVendor(vendor);
		ZMNativeSsoCloudInfo ssoCloudInfo = PTApp.getInstance()
				.getSSOCloudInfo();
		// When the cloud info already belongs to this vendor, the stored URL is left unchanged.
		if (ssoCloudInfo == null
				|| vendor != ssoCloudInfo.getVendor()) {
			PTApp.getInstance().setSSOURL(
					buildSsoUrl(input, true, vendor), vendor);
		}
	}

	/**
	 * Needs flavor 0, a vendor other than 1 or 2, and an available app state; any one failing
	 * gives false.
	 */
	public static boolean isSsoAvailable(int vendor) {
		return BuildConfigFlags.flavor == 0
				&& vendor != 1 && vendor != 2
				&& AppStateUtils.isAvailable(AppContext
						.getInstance());
	}

	public static boolean isInActiveCall() {
		// The double negation reduces to hasActiveCall() && isInConference(), and the second call
		// is skipped when there is no active call.
		return !(!PTApp.getInstance().hasActiveCall() || !AppContext
				.getInstance().isInConference());
	}

	@Nullable
	public static byte[] getPasswordBytes(@Nullable EditText password) {
		if (password == null) {
			return null;
		}

		if (password.length() == 0) {
			return null;
		}

		// The characters are copied with getChars into a char array of the exact length before
		// being converted to bytes.
		char[] plainText = new char[password.length()];
		password.getText().getChars(0, password.length(), plainText, 0);
		return StringUtils.toBytes(plainText);
	}
}
