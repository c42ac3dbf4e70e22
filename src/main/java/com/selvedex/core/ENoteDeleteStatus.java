package com.selvedex.core;

public enum ENoteDeleteStatus {
}
