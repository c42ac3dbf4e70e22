package com.selvedex.core.common;

public final class TokenType {
}
