package com.selvedex.uikit.router

/**
 *  Represents the result of a routing request.
 */
enum class RouteResult {
    SUCCESS,
    /**
     * Makes the router route the same request again. BAD_REQUEST and the others below are reported
     * as failures.
     */
    REDIRECT,
    BAD_REQUEST,
    FORBIDDEN,
    NOT_FOUND,
    FAILURE
}
