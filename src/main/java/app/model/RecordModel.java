/*
 * Mutable record of a title, subtitle, integer position and URL, all public fields.
 */
package app.model;

public class RecordModel {
  public String title;
  public String subtitle;
  public Integer position;

  public String url;
}
