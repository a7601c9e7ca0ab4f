// Stand-in for the client platform's helpers on managed object references.
package com.vmware.vise.vim.commons;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.vim.commons.vcservice.VcService;

public class ManagedObjectUtil {
   /** The object behind the reference on its own server; null when it is null or unknown. */
   public static Object getManagedObject(ManagedObjectReference ref) {
      VcService service = ref == null ? null : VimSessionUtil.getService(ref.serverGuid());
      return service == null ? null : service.getManagedObject(ref);
   }

   public static String morefToString(ManagedObjectReference ref) {
      return ref == null ? "null" : ref.type() + ":" + ref.value() + "@" + ref.serverGuid();
   }

   public static boolean isOfType(ManagedObjectReference ref, Class<?> type) {
      return ref != null && type.getSimpleName().equals(ref.type());
   }
}
