/*
 * Immutable room record of id, name and connection metadata, set once through the constructor.
 */
package com.selvedex.rse.core;

public final class RoomInfo {
    final String connectionMetadata;
    final String id;
    final String name;

    /**
     * Accepts nulls as given, with no check on any field.
     */
    public RoomInfo(String id, String name, String connectionMetadata) {
        this.id = id;
        this.name = name;
        this.connectionMetadata = connectionMetadata;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getConnectionMetadata() {
        return this.connectionMetadata;
    }

    @Override // java.lang.Object
    public String toString() {
        // Lists fields in constructor order. Null fields print as the text null.
        return "RoomInfo{id=" + this.id + ",name=" + this.name + ",connectionMetadata=" + this.connectionMetadata + "}";
    }
}
