// The start: does the client platform's part on a stand-in VC server and runs each provider job.
package example;

import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.vApp.IpPool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.DataService;
import com.vmware.vsphere.client.datacenter.DatacenterInfo;
import com.vmware.vsphere.client.datacenter.IpPoolRemovalSpec;
import com.vmware.vsphere.client.datacenter.IpPoolUpdateSpec;
import com.vmware.vsphere.client.datacenter.IpPoolUpdateSpec.IpPoolUpdateAction;
import com.vmware.vsphere.client.datacenter.impl.DatacenterMutationProvider;
import com.vmware.vsphere.client.datacenter.impl.DatacenterPropertyProvider;

import java.util.Arrays;

import vcserver.VcServer;

/**
 * Builds a VC server holding datacenter Lab with two networks, then drives the providers in order:
 * it proposes and adds a datacenter, tries one more under Lab's vm folder, then creates, lists,
 * renames and removes an IP pool, printing each result. The rename and the removal act on the pool
 * as listed, whose id the removal reuses.
 */
public class DatacenterExample {
   public static void main(String[] args) throws Exception {
      // The platform keeps its own log; the example prints only what the jobs return.
      System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.NoOpLog");
      VcServer server = new VcServer("vc-example");
      ManagedObjectReference root = server.getServiceInstanceContent().rootFolder();
      ManagedObjectReference lab = ((Folder) server.getManagedObject(root)).createDatacenter("Lab");
      ManagedObjectReference networks = server.getChild(lab, "network");
      IpPool pool = new IpPool();
      pool.name = "Lab pool";
      pool.networkAssociation = new IpPool.Association[] { new IpPool.Association(),
            new IpPool.Association() };
      pool.networkAssociation[0].network = server.addNetwork(networks, "VM Network");
      pool.networkAssociation[1].network = server.addNetwork(networks, "Storage");
      server.setDefaultHardwareVersionKey(lab, "vmx-19");

      DataService dataService = server;
      DatacenterMutationProvider mutations = new DatacenterMutationProvider(dataService);
      DatacenterPropertyProvider properties = new DatacenterPropertyProvider(dataService);

      DatacenterInfo info = new DatacenterInfo();
      info.parent = root;
      info.name = properties.getNewUniqueDatacenterName(root);
      System.out.println("Proposed name: " + info.name);
      System.out.println("Created: " + mutations.add(info).result);
      System.out.println("Next proposed name: " + properties.getNewUniqueDatacenterName(root));
      info.parent = server.getChild(lab, "vm");
      info.name = "Elsewhere";
      System.out.println("Wrong parent: " + mutations.add(info).error.getMessage());

      IpPoolUpdateSpec update = new IpPoolUpdateSpec();
      update.ipPool = pool;
      update.action = IpPoolUpdateAction.create;
      System.out.println("Pool created, affected networks: "
            + Arrays.toString(mutations.apply(networks, update).effect.affectedEntites));
      update.ipPool = properties.getIpPools(lab)[0];
      System.out.println("Listed: pool " + update.ipPool.id + ", " + update.ipPool.name);
      update.ipPool.name = "Lab pool/2";
      update.action = IpPoolUpdateAction.update;
      System.out.println("Updated, error: " + mutations.apply(lab, update).error + "; listed: "
            + properties.getIpPools(lab)[0].name);
      IpPoolRemovalSpec removal = new IpPoolRemovalSpec();
      removal.ipPoolId = update.ipPool.id;
      System.out.println("Removed, error: " + mutations.apply(lab, removal).error
            + "; pools left: " + properties.getIpPools(lab).length);
      System.out.println("Default hardware version key: "
            + properties.getDefaultHardwareVersionKey(lab));
   }
}
