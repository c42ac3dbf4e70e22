package com.selvedex.core.common;

public abstract class IRcIntegrationStatusDelegate {
}
