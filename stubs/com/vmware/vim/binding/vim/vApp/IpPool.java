// Stand-in for the VIM bindings' IP pool data object.
package com.vmware.vim.binding.vim.vApp;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class IpPool {
   public Integer id;
   public String name;
   public Association[] networkAssociation;

   public static class Association {
      public ManagedObjectReference network;
   }
}
