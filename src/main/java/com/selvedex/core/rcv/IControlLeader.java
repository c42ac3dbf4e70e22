/*
 * Immutable value holding four identity strings for a control leader; the package-visible final
 * fields are set once in the constructor, and null values are accepted unchecked.
 */
package com.selvedex.core.rcv;

public final class IControlLeader {
    final String uniqueId;

    final String userId;

    final String userName;

    final String nickname;

    public IControlLeader(String uniqueId, String userId, String userName, String nickname) {
        this.uniqueId = uniqueId;
        this.userId = userId;
        this.userName = userName;
        this.nickname = nickname;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }
}
