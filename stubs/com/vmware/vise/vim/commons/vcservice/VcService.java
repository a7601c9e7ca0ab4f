// Stand-in for the client platform's connection to one VC server.
package com.vmware.vise.vim.commons.vcservice;

import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface VcService {
   ServiceInstanceContent getServiceInstanceContent();

   Object getManagedObject(ManagedObjectReference ref);
}
