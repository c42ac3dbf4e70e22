package com.selvedex.core;

public enum ECheckedTeamResult {
}
