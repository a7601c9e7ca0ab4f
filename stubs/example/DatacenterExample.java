// The start: does the client platform's part on a stand-in VC server and runs each provider job.
package example;

import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.vApp.IpPool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.mutation.OperationResult;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vsphere.client.datacenter.DatacenterInfo;
import com.vmware.vsphere.client.datacenter.IpPoolRemovalSpec;
import com.vmware.vsphere.client.datacenter.IpPoolUpdateSpec;
import com.vmware.vsphere.client.datacenter.IpPoolUpdateSpec.IpPoolUpdateAction;
import com.vmware.vsphere.client.datacenter.impl.DatacenterMutationProvider;
import com.vmware.vsphere.client.datacenter.impl.DatacenterPropertyProvider;

import java.util.Arrays;
import java.util.stream.Collectors;

import vcserver.VcServer;

public class DatacenterExample {
   public static void main(String[] args) throws Exception {
      // The platform's log is not part of what the example prints.
      System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.NoOpLog");
      VcServer server = new VcServer("vc-example");
      ManagedObjectReference root = server.getServiceInstanceContent().rootFolder();
      ManagedObjectReference lab = ((Folder) server.getManagedObject(root)).createDatacenter("Lab");
      ManagedObjectReference networks = server.getChild(lab, "network");
      ManagedObjectReference[] nets = {
            server.addNetwork(networks, "VM Network"), server.addNetwork(networks, "Storage") };
      server.setDefaultHardwareVersionKey(lab, "vmx-19");

      DataService dataService = server;
      DatacenterMutationProvider mutations = new DatacenterMutationProvider(dataService);
      DatacenterPropertyProvider properties = new DatacenterPropertyProvider(dataService);

      String name = properties.getNewUniqueDatacenterName(root);
      System.out.println("Proposed datacenter name: " + name);
      DatacenterInfo info = new DatacenterInfo();
      info.parent = root;
      info.name = name;
      System.out.println("Created datacenter: " + str(mutations.add(info).result));
      System.out.println("Next proposed name: " + properties.getNewUniqueDatacenterName(root));
      info.parent = server.getChild(lab, "vm");
      info.name = "Elsewhere";
      System.out.println("Wrong parent: " + mutations.add(info).error.getMessage());

      IpPoolUpdateSpec update = new IpPoolUpdateSpec();
      update.ipPool = new IpPool();
      update.ipPool.name = "Lab pool";
      update.ipPool.networkAssociation = Arrays.stream(nets).map(net -> {
         IpPool.Association association = new IpPool.Association();
         association.network = net;
         return association;
      }).toArray(IpPool.Association[]::new);
      update.action = IpPoolUpdateAction.create;
      System.out.println("Pool created, affected networks: "
            + str(mutations.apply(networks, update).effect.affectedEntites));
      IpPool pool = properties.getIpPools(lab)[0];
      System.out.println("Listed pools: " + pool.id + " " + pool.name);

      pool.name = "Lab pool/2";
      update.ipPool = pool;
      update.action = IpPoolUpdateAction.update;
      print("Pool updated", mutations.apply(lab, update));
      System.out.println("Listed pools: " + properties.getIpPools(lab)[0].name);
      IpPoolRemovalSpec removal = new IpPoolRemovalSpec();
      removal.ipPoolId = pool.id;
      print("Pool removed", mutations.apply(lab, removal));
      System.out.println("Pools left: " + properties.getIpPools(lab).length);
      System.out.println("Default hardware version key: "
            + properties.getDefaultHardwareVersionKey(lab));
   }

   private static void print(String job, OperationResult result) {
      System.out.println(job + " in " + str(result.entity) + ", error: " + result.error);
   }

   private static String str(Object... refs) {
      return Arrays.stream(refs).map(ref -> ManagedObjectUtil.morefToString(
            (ManagedObjectReference) ref)).collect(Collectors.joining(", "));
   }
}
