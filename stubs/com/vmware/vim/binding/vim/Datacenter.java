// Stand-in for the VIM bindings' Datacenter managed object.
package com.vmware.vim.binding.vim;

public interface Datacenter {
}
