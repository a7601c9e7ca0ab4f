// Stand-in for the client platform's data service: the properties and objects of the VC servers.
package com.vmware.vise.data.query;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.List;

public interface DataService {
   Object getProperty(ManagedObjectReference object, String property) throws Exception;

   List<ManagedObjectReference> getObjects(String serverGuid, String type) throws Exception;
}
