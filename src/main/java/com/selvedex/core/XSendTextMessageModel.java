package com.selvedex.core;

public final class XSendTextMessageModel {
}
