/*
 * Pairs a set of DataDestination values with action and section strings.
 */
package com.selvedex.core.rcv;

import java.util.EnumSet;

public final class DataTarget {
    final EnumSet<DataDestination> destination;

    final String action;

    final String section;

    public DataTarget(EnumSet<DataDestination> destination, String action, String section) {
        // The EnumSet is stored and later returned by reference, not copied, so changes made
        // through either reference show in this object even though the field is final.
        this.destination = destination;
        this.action = action;
        this.section = section;
    }

    public EnumSet<DataDestination> getDestination() {
        return this.destination;
    }

    public String getAction() {
        return this.action;
    }

    public String getSection() {
        return this.section;
    }

    public String toString() {
        return "DataTarget{destination=" + this.destination + ",action=" + this.action + ",section=" + this.section + "}";
    }
}
