// Stand-in for the client platform's sessions with the VC servers, found by server GUID.
package com.vmware.vise.vim.commons;

import com.vmware.vise.vim.commons.vcservice.VcService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VimSessionUtil {
   private static final Map<String, VcService> _services = new ConcurrentHashMap<>();

   public static void register(String serverGuid, VcService service) {
      _services.put(serverGuid, service);
   }

   public static VcService getService(String serverGuid) {
      return _services.get(serverGuid);
   }
}
