// Stand-in for the VIM bindings' reference to a managed object: its type, value and server GUID.
package com.vmware.vim.binding.vmodl;

public record ManagedObjectReference(String type, String value, String serverGuid) {
   public String getServerGuid() {
      return serverGuid;
   }
}
