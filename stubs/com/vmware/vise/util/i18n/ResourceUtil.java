// Stand-in for the client platform's access to localized resource bundles.
package com.vmware.vise.util.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceUtil {
   public static String getString(String bundleName, String key, ClassLoader loader) {
      return ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader).getString(key);
   }
}
