// Stand-in for the VIM bindings' Folder managed object.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;

public interface Folder {
   ManagedObjectReference createDatacenter(String name);

   TypeName[] getChildType();
}
