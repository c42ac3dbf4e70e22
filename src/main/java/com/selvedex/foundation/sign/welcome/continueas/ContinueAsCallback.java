/*
 * Marker callback type for ContinueAsFlow; it declares no methods.
 */
package com.selvedex.foundation.sign.welcome.continueas;

public interface ContinueAsCallback {
}
