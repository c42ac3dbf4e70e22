/*
 * Result of submitting adaptive card data: success, or one of two failures.
 */
package com.selvedex.core;

public enum ESubmitAdaptiveCardDataStatus
{
    SUBMIT_DATA_SUCCESS,
    SUBMIT_DATA_FAIL_DUE_TO_NETWORK_TIMEOUT,
    SUBMIT_DATA_FAIL_DUE_TO_UNEXPECTED_BACKEND_ERROR;
}
