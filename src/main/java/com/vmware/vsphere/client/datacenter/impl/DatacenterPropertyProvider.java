/*
 * Supplies computed properties to client data queries for datacenters and folders: the IP pools of
 * a datacenter, a datacenter name not yet in use, and a datacenter's default hardware version key.
 * The @type annotation on each public method lists the object types it answers for. A folder
 * reference is resolved to its datacenter through DatacenterUtil.getDc. IP pools are then read
 * from the IpPoolManager of the vCenter that owns that datacenter.
 */
package com.vmware.vsphere.client.datacenter.impl;

import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.IpPoolManager;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.vApp.IpPool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.data.query.internal.PropertyProviderBean;
import com.vmware.vise.data.query.type;
import com.vmware.vise.data.query.util.QueryUtil;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.MixedUtil;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.vcservice.VcService;
import com.vmware.vsphere.client.common.util.ObjectNamesRetriever;
import com.vmware.vsphere.client.datacenter.util.DatacenterUtil;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Bean providing properties for VISE queries
 */
public class DatacenterPropertyProvider implements PropertyProviderBean {

   /**
    * Read once from the resource bundle when the class loads; it serves as the base of new names
    * and is also passed to the name lookup.
    */
   private static final String DEFAULT_DATACENTER_NAME = DatacenterUtil
         .getLocalizedString("datacenter.defaultName");

   /**
    * The simple class name, "Datacenter", selects datacenter objects when existing names are
    * collected.
    */
   private static final String DATACENTER_TYPE = Datacenter.class.getSimpleName();

   private static final Log _logger = LogFactory.getLog(DatacenterPropertyProvider.class);
   private DataService _dataService;

   public DatacenterPropertyProvider(DataService dataService) {
      _dataService = dataService;
   }

   @type(value = "Datacenter,Folder")
   public IpPool[] getIpPools(ManagedObjectReference ref) throws Exception {      
      // A Folder reference is replaced by its datacenter; any other reference is used unchanged.
      ManagedObjectReference dcRef = DatacenterUtil.getDc(_dataService, ref);
      String serviceGuid = dcRef.getServerGuid();
      VcService vcService = VimSessionUtil.getService(serviceGuid);
      ServiceInstanceContent content = vcService.getServiceInstanceContent();
      ManagedObjectReference managerRef = content.getIpPoolManager();
      IpPoolManager manager = (IpPoolManager) ManagedObjectUtil.getManagedObject(managerRef);
      IpPool[] pools = manager.queryIpPools(dcRef);
      // A null result from queryIpPools is returned as is; otherwise each pool name is unescaped
      // in place before the array is returned.
      if (pools != null) {
         unescapeSpecialChars(pools);
      }
      return pools;
   }

   private void unescapeSpecialChars(IpPool[] pools) {
      for (IpPool pool : pools) {
         pool.name = MixedUtil.unescapeVimEntityNameSpecialChars(pool.name);
      }
   }

   @type(value = "Folder")
   public String getNewUniqueDatacenterName(ManagedObjectReference context) {
      ArrayList<String> existingNames = getAllDatacenterNames(context);
      String newUniqueDatacenterName = StringUtil.getIndexedString(
            existingNames, DEFAULT_DATACENTER_NAME, " ");
      return newUniqueDatacenterName;
   }

   @type(value = "Datacenter")
   public String getDefaultHardwareVersionKey(ManagedObjectReference datacenter)
         throws Exception {
      // Get the current default machine hardware version
      String defaultHardwareVersionKey = 
            (String) QueryUtil.getProperty(_dataService, datacenter, "configuration/defaultHardwareVersionKey");
      return defaultHardwareVersionKey;
   }

   /**
    * Returns null when the name lookup throws, since the exception is only logged.
    */
   private ArrayList<String> getAllDatacenterNames(ManagedObjectReference context) {
      ArrayList<String> existingNames = null;
      try {
         existingNames = ObjectNamesRetriever
               .getNamesOfAllObjectsWithinVC(
                     _dataService,
                     context,
                     DATACENTER_TYPE,
                     DEFAULT_DATACENTER_NAME);
      } catch (Exception e) {
         _logger.error(e);
      }
      return existingNames;
   }
}
