/*
 * Filter categories used by the fax list and its badge counts.
 */
package com.selvedex.phone.fax

enum class FaxFilterType {
    ALL, RECEIVED, SENT, DRAFT, FAILED
}
