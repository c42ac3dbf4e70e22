/*
 * Holds a badge as a display style plus an optional count. The no-argument constructor defaults to
 * a dot on the icon, and the long constructor always selects NUMBER. Equality and hashing both
 * combine count and style, so value-equal badges match in hash-based collections.
 */
package app.badge;

import java.util.Objects;

public class Badge {
  private BadgeType type;
  private long number;

  public Badge() {
    this.type = BadgeType.DOT_ON_ICON;
  }

  /**
   * Leaves number at zero, so new Badge(BadgeType.NUMBER) equals new Badge(0L).
   */
  public Badge(BadgeType type) {
    this.type = type;
  }

  public Badge(long number) {
    this.number = number;
    this.type = BadgeType.NUMBER;
  }

  public long getNumber() {
    return number;
  }

  public BadgeType getType() {
    return type;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || Badge.class != object.getClass()) return false;
    Badge badge = (Badge) object;
    return number == badge.number && type == badge.type;
  }

  @Override
  public int hashCode() {
    return Objects.hash(number, type);
  }

  @Override
  public String toString() {
    return "Badge{" +
        "type=" + type +
        ", number=" + number +
        '}';
  }

  public enum BadgeType {
    NUMBER,
    DOT_ON_ICON,
    DOT_ASIDE_TEXT;
  }
}
