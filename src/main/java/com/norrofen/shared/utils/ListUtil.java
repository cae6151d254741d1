package com.norrofen.shared.utils;

import java.util.Collections;
import java.util.List;

public class ListUtil {

  /** The list itself, or an empty list for null, so callers can loop without a check. */
  public static <T> List<T> emptyIfNull(List<T> list) {
    return list == null ? Collections.<T>emptyList() : list;
  }
}
