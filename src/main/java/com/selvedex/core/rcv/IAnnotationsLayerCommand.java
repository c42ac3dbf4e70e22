/*
 * Read-only view of one drawing command: color, color id, tag, text, type and integer x/y
 * position.
 */
package com.selvedex.core.rcv;

public abstract class IAnnotationsLayerCommand {
    public abstract long getColor();

    public abstract int getColorId();

    public abstract long getTag();

    public abstract String getText();

    public abstract int getType();

    public abstract int getX();

    public abstract int getY();
}
