// Stand-in for the VIM bindings' type name: a VIM type, such as Datacenter, named by its Java class.
package com.vmware.vim.binding.vmodl;

public class TypeName {
   private final String _vimType;

   public TypeName(String vimType) {
      _vimType = vimType;
   }

   public String getName() {
      return "com.vmware.vim.binding.vim." + _vimType;
   }
}
