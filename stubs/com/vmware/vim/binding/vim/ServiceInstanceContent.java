// Stand-in for the VIM bindings' ServiceInstanceContent: a server's root folder and IP pool manager.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public record ServiceInstanceContent(ManagedObjectReference rootFolder,
      ManagedObjectReference ipPoolManager) {
   public ManagedObjectReference getIpPoolManager() {
      return ipPoolManager;
   }
}
