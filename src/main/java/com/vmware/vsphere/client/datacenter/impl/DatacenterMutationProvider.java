/*
 * Carries out datacenter changes the client asks for: creating a datacenter under a folder, and
 * creating, updating or destroying the IP pools of a datacenter. Each public operation returns an
 * OperationResult whose entity names the object acted on. Exceptions raised inside the try blocks
 * are logged and turned into a method fault on the result instead of being thrown. The IP pool
 * operations reach the IpPoolManager of the vCenter that owns the datacenter through the
 * reference's server GUID. Creation first checks the target folder through getParent before asking
 * it to create the datacenter.
 */
package com.vmware.vsphere.client.datacenter.impl;

import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.IpPoolManager;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.vApp.IpPool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vise.core.model.mutation.OperationEffect;
import com.vmware.vise.core.model.mutation.OperationResult;
import com.vmware.vise.data.mutation.MutationProvider;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.data.query.util.QueryUtil;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.MixedUtil;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.vcservice.VcService;
import com.vmware.vsphere.client.datacenter.DatacenterInfo;
import com.vmware.vsphere.client.datacenter.IpPoolRemovalSpec;
import com.vmware.vsphere.client.datacenter.IpPoolUpdateSpec;
import com.vmware.vsphere.client.datacenter.util.DatacenterUtil;

import java.util.ArrayList;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatacenterMutationProvider implements MutationProvider {
   private static final Log _logger = LogFactory.getLog(DatacenterMutationProvider.class);

   /**
    * Used to wait until new datacenters are searchable and to resolve folders to their datacenter.
    */
   private DataService _dataService;

   public DatacenterMutationProvider(DataService dataService) {
      _dataService = dataService;
   }

   /**
    * Validate throws before the try block, so a null spec or name escapes as an exception rather
    * than as an error in the result. Example: a folder that cannot hold datacenters makes
    * getParent throw inside the try, and that exception is stored in opResult.error.
    */
   public OperationResult add(DatacenterInfo spec) {
      Validate.notNull(spec);
      Validate.notNull(spec.name);
      OperationResult opResult = new OperationResult();
      try {
         Folder folder = getParent(spec);
         // Special characters in the name are escaped before the name is sent to the folder.
         String escapedName = MixedUtil.escapeVimEntityNameSpecialChars(spec.name);
         ManagedObjectReference newDatacenter = folder.createDatacenter(escapedName);
         // The entity is the parent folder and the result is the reference of the new datacenter.
         opResult.entity = spec.parent;
         opResult.result = newDatacenter;
         // Make sure that the datacenter is searchable before returning
         QueryUtil.waitUntilSearchable(_dataService, newDatacenter, new String[] { "parent" });
      } catch (Exception e) { // Utility methods can throw Exception
         _logger.error("Error when creating datacenter", e);
         // If the exception came from the searchable wait, the datacenter was already created even
         // though the result carries an error.
         opResult.error = MixedUtil.getMethodFault(e);
      }
      return opResult;
   }
   
   /**
    * Destroys the pool with spec.ipPoolId in dcRef, which is used as given and not resolved from a
    * folder as in the update overload. Null arguments throw IllegalArgumentException directly
    * instead of producing an error result.
    */
   public OperationResult apply(ManagedObjectReference dcRef, IpPoolRemovalSpec spec) {
      if (dcRef == null) {
         throw new IllegalArgumentException("Datacenter reference cannot be null");
      }
      
      if (spec == null) {
         throw new IllegalArgumentException("IpPoolRemovalSpec cannot be null");
      }
      
      OperationResult result = new OperationResult();
      result.entity = dcRef;
      
      try {
         // The server GUID selects the vCenter session that owns the datacenter, and that
         // session's IpPoolManager performs the change.
         String serviceGuid = dcRef.getServerGuid();
         VcService vcService = VimSessionUtil.getService(serviceGuid);
         ServiceInstanceContent content = vcService.getServiceInstanceContent();
         ManagedObjectReference managerRef = content.getIpPoolManager();
         IpPoolManager manager = (IpPoolManager) ManagedObjectUtil.getManagedObject(managerRef);
         
         // useForce is passed through unchanged to destroyIpPool.
         manager.destroyIpPool(dcRef, spec.ipPoolId, spec.useForce);
         
      } catch (Exception e) {
         _logger.error("Could not destroy the ipPool with id " + 
               spec.ipPoolId +" in datacenter " + ManagedObjectUtil.morefToString(dcRef), e);
         result.error = MixedUtil.getMethodFault(e);
      }
      
      return result;
   }

   /**
    * ref may be a Folder, which DatacenterUtil.getDc replaces with its dc property; a failed
    * lookup gives null and so the IllegalArgumentException below. The datacenter is resolved
    * before spec is checked, so a null spec still costs a property query.
    */
   public OperationResult apply(ManagedObjectReference ref, IpPoolUpdateSpec spec) {
      ManagedObjectReference dcRef = DatacenterUtil.getDc(_dataService, ref);
      if (dcRef == null) {
         throw new IllegalArgumentException("Datacenter reference cannot be null");
      }
      
      if (spec == null) {
         throw new IllegalArgumentException("IpPoolUpdateSpec cannot be null");
      }
      
      OperationResult result = new OperationResult();
      result.entity = dcRef;
      
      try {
         String serviceGuid = dcRef.getServerGuid();
         VcService vcService = VimSessionUtil.getService(serviceGuid);
         ServiceInstanceContent content = vcService.getServiceInstanceContent();
         ManagedObjectReference managerRef = content.getIpPoolManager();
         IpPoolManager manager = (IpPoolManager) ManagedObjectUtil.getManagedObject(managerRef);
         
         // Only the update and create actions call the manager; the network effect below is built
         // for any action.
         if (spec.action == IpPoolUpdateSpec.IpPoolUpdateAction.update) {
            manager.updateIpPool(dcRef, spec.ipPool);
         } else if (spec.action == IpPoolUpdateSpec.IpPoolUpdateAction.create) {
            manager.createIpPool(dcRef, spec.ipPool);
         }
         
         // Each network associated with the pool is reported as an affected entity. Example: a
         // pool with two associations yields an effect listing those two network references in
         // association order; with no associations, result.effect stays unset.
         IpPool.Association[] associations = spec.ipPool.networkAssociation;
         if (!ArrayUtils.isEmpty(associations)) {
            ArrayList<Object> affectedEntities = new ArrayList<Object>();
            for (IpPool.Association assoc : associations) {
               ManagedObjectReference network = assoc.network;
               affectedEntities.add(network);
            }
            
            OperationEffect effect = new OperationEffect();
            effect.affectedEntites = affectedEntities.toArray();
            result.effect = effect;
         }
      } catch (Exception e) {
         // The message says create only for the create action and update for every other value.
         _logger.error("Could not " +
               (spec.action == IpPoolUpdateSpec.IpPoolUpdateAction.create ? "create" : "update") + 
               " the ipPool " + spec.ipPool.name +" in datacenter " + ManagedObjectUtil.morefToString(dcRef), e);
         result.error = MixedUtil.getMethodFault(e);
      }
      
      return result;
   }

   /**
    * Resolves dInfo.parent to a Folder and requires that its child types include Datacenter; a
    * missing folder and a folder that cannot hold datacenters throw the same localized error.
    */
   private Folder getParent(DatacenterInfo dInfo) throws Exception {
      Folder folder = (Folder)ManagedObjectUtil.getManagedObject(dInfo.parent);
      String errorMessage = null;

      if (folder == null) {
         // Parent doesn't exist/is invalid -> throw an exception
         errorMessage = DatacenterUtil.getLocalizedString("error.invalidDatacenterParent");
         throw new IllegalArgumentException(errorMessage);
      }

      boolean dcSupported = false;
      TypeName[] childTypes = folder.getChildType();
      for (TypeName childType : childTypes) {
         // The reported child type name is compared with Datacenter.class.getName(), the fully
         // qualified class name.
         if (childType.getName().equals(Datacenter.class.getName())) {
            dcSupported = true;
            break;
         }
      }

      if (!dcSupported) {
         // The folder can't store datacenters
         errorMessage = DatacenterUtil.getLocalizedString("error.invalidDatacenterParent");    
         throw new IllegalArgumentException(errorMessage);
      }
      return folder;
   }
}
