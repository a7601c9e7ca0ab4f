/*
 * Parameters for creating or updating an IP pool, chosen by the action value.
 */
package com.vmware.vsphere.client.datacenter;

import com.vmware.vim.binding.vim.vApp.IpPool;

public class IpPoolUpdateSpec {
   public IpPool ipPool;
   
   public IpPoolUpdateAction action;

   public enum IpPoolUpdateAction {
      create,
      update;
   }
}
