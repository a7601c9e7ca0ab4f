// Stand-in for the client platform's query helpers over a DataService.
package com.vmware.vise.data.query.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.vim.commons.ManagedObjectUtil;

public class QueryUtil {
   public static Object getProperty(DataService dataService, ManagedObjectReference object,
         String property) throws Exception {
      return dataService.getProperty(object, property);
   }

   /** Asks until every named property answers; throws when they do not within ten seconds. */
   public static void waitUntilSearchable(DataService dataService, ManagedObjectReference object,
         String[] properties) throws Exception {
      long deadline = System.currentTimeMillis() + 10000;
      for (String property : properties) {
         while (dataService.getProperty(object, property) == null) {
            if (System.currentTimeMillis() > deadline) {
               throw new Exception(ManagedObjectUtil.morefToString(object) + " is not searchable");
            }
            Thread.sleep(100);
         }
      }
   }
}
