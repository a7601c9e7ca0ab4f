// Stand-in for the client platform's helpers on entity names and faults.
package com.vmware.vise.vim.commons;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class MixedUtil {
   public static String escapeVimEntityNameSpecialChars(String name) {
      return name.replace("%", "%25").replace("/", "%2f").replace("\\", "%5c");
   }

   public static String unescapeVimEntityNameSpecialChars(String name) {
      return name.replace("%2f", "/").replace("%5c", "\\").replace("%25", "%");
   }

   /** The fault to report for an exception: its innermost cause. */
   public static Throwable getMethodFault(Throwable e) {
      return ExceptionUtils.getRootCause(e);
   }
}
