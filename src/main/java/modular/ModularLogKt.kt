/*
 * Top-level shortcut that reports an error message through ModularLog.
 */
package modular

import modular.log.ModularLog

fun modularLogError(msg: String) = ModularLog.reportFailure(msg)
