package com.vmware.vsphere.client.common.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.data.query.util.QueryUtil;

import java.util.ArrayList;

/**
 * Retrieves the names of the objects on a VC server
 */
public class ObjectNamesRetriever {

   /**
    * Returns the names of all objects of the given type on the VC server that context belongs to,
    * keeping only the names that start with the given name.
    */
   public static ArrayList<String> getNamesOfAllObjectsWithinVC(DataService dataService,
         ManagedObjectReference context, String type, String name) throws Exception {
      ArrayList<String> names = new ArrayList<String>();
      for (ManagedObjectReference object : dataService.getObjects(context.getServerGuid(), type)) {
         String objectName = (String) QueryUtil.getProperty(dataService, object, "name");
         if (objectName != null && objectName.startsWith(name)) {
            names.add(objectName);
         }
      }
      return names;
   }
}
