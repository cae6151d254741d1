package com.norrofen.shared.utils;

public class StringUtil {

  /** True for null and "". */
  public static boolean isEmpty(String text) {
    return text == null || text.isEmpty();
  }

  /** A new random UUID in its 36-character text form. */
  public static String UUID() {
    return java.util.UUID.randomUUID().toString();
  }

  /** ["a", "b", "c"] with "-" gives "a-b-c"; an empty list gives "". */
  public static String join(Iterable<String> items, String separator) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (String item : items) {
      if (!first) {
        sb.append(separator);
      }
      sb.append(item);
      first = false;
    }
    return sb.toString();
  }
}
