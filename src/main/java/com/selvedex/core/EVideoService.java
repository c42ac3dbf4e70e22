package com.selvedex.core;

/**
 * Video service enum with no constants; only null can appear.
 */
public enum EVideoService {
}
