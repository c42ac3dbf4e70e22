package com.selvedex.core;

public enum ECompanyCallActionType {
}
