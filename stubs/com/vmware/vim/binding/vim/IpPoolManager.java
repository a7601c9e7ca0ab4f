// Stand-in for the VIM bindings' IpPoolManager managed object.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.vApp.IpPool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * IP pool calls, each taking a datacenter.
 */
public interface IpPoolManager {
   int createIpPool(ManagedObjectReference dc, IpPool pool);

   void updateIpPool(ManagedObjectReference dc, IpPool pool);

   void destroyIpPool(ManagedObjectReference dc, int id, boolean force);

   IpPool[] queryIpPools(ManagedObjectReference dc);
}
