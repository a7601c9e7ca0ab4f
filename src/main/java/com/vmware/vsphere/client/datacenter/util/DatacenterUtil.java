package com.vmware.vsphere.client.datacenter.util;

import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.data.query.util.QueryUtil;
import com.vmware.vise.util.i18n.ResourceUtil;
import com.vmware.vise.vim.commons.ManagedObjectUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility methods used in this package
 *
 */
public class DatacenterUtil {

   private static final Log _logger = LogFactory.getLog(DatacenterUtil.class);

   private static final String RESOURCE_BUNDLE_NAME = "DatacenterService";

   /**
    * Retrieves a localized string using the resource bundle name and the key provided
    * @param key
    * @return the localized string
    */
   public static String getLocalizedString(String key) {
      // This class's loader is used, so the bundle is looked up where this module is loaded.
      return ResourceUtil.getString(
            RESOURCE_BUNDLE_NAME, key, DatacenterUtil.class.getClassLoader());
   }


   /**
    * If managedObjectReference points to a Folder, returns the reference stored in
    * its "dc" property, or null if that lookup fails. Otherwise, returns managedObjectReference.
    * @param dataService - DataService instance
    * @param managedObjectReference - a ManagedObjectReference object
    */
   public static ManagedObjectReference getDc(DataService dataService, ManagedObjectReference managedObjectReference) {
      // Only folders need to be resolved to their datacenter
      if (!ManagedObjectUtil.isOfType(managedObjectReference, Folder.class)) {
         return managedObjectReference;
      }

      try {
         return (ManagedObjectReference) QueryUtil.getProperty(
                  dataService, managedObjectReference, "dc");
      } catch (Exception e) {
         _logger.error("Error while trying to retrieve the datacenter of the folder "
               + ManagedObjectUtil.morefToString(managedObjectReference), e);
      }
      return null;
   }
}
