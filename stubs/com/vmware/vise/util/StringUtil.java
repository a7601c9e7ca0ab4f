// Stand-in for the client platform's string helpers.
package com.vmware.vise.util;

import java.util.List;

public class StringUtil {
   /** The base when no name takes it, else base + separator + the smallest free number from 1. */
   public static String getIndexedString(List<String> names, String base, String separator) {
      String indexed = base;
      for (int index = 1; names != null && names.contains(indexed); index++) {
         indexed = base + separator + index;
      }
      return indexed;
   }
}
