/*
 * Checks DatacenterMutationProvider and DatacenterPropertyProvider against an in-memory VcServer,
 * which the providers also use as their DataService. The field initializers run again for each
 * test, so every test starts from a root folder holding only the datacenter Lab, whose network
 * folder has one network. The helpers add, spec and removal build provider inputs, and results are
 * checked both in the returned OperationResult and directly on the server through its
 * IpPoolManager, which shows pools as stored.
 */
package com.vmware.vsphere.client.datacenter.impl;

import static com.vmware.vsphere.client.datacenter.IpPoolUpdateSpec.IpPoolUpdateAction.create;
import static com.vmware.vsphere.client.datacenter.IpPoolUpdateSpec.IpPoolUpdateAction.update;
import static org.junit.Assert.*;

import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.IpPoolManager;
import com.vmware.vim.binding.vim.vApp.IpPool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.mutation.OperationResult;
import com.vmware.vsphere.client.datacenter.DatacenterInfo;
import com.vmware.vsphere.client.datacenter.IpPoolRemovalSpec;
import com.vmware.vsphere.client.datacenter.IpPoolUpdateSpec;
import com.vmware.vsphere.client.datacenter.IpPoolUpdateSpec.IpPoolUpdateAction;

import java.util.stream.Stream;

import org.junit.Test;

import vcserver.VcServer;

public class DatacenterProvidersTest {
   /**
    * Each new server registers under the same GUID vc-test and replaces the previous one, so
    * lookups by GUID reach this test's server.
    */
   private final VcServer server = new VcServer("vc-test");
   private final ManagedObjectReference root = server.getServiceInstanceContent().rootFolder();
   /**
    * The stub's createDatacenter also makes the vm and network folders that the tests find with
    * getChild.
    */
   private final ManagedObjectReference dc =
         ((Folder) server.getManagedObject(root)).createDatacenter("Lab");
   private final ManagedObjectReference net =
         server.addNetwork(server.getChild(dc, "network"), "VM Network");
   private final IpPoolManager manager = (IpPoolManager) server.getManagedObject(
         server.getServiceInstanceContent().getIpPoolManager());
   private final DatacenterMutationProvider mutations = new DatacenterMutationProvider(server);
   private final DatacenterPropertyProvider properties = new DatacenterPropertyProvider(server);

   /**
    * Returns the result unchecked, so tests can inspect its error.
    */
   private OperationResult add(ManagedObjectReference parent, String name) {
      DatacenterInfo info = new DatacenterInfo();
      info.parent = parent;
      info.name = name;
      return mutations.add(info);
   }

   /**
    * A null id suits create. Each network given becomes one association, and no networks give an
    * empty array: spec(create, null, net) yields one association whose network is net.
    */
   private IpPoolUpdateSpec spec(IpPoolUpdateAction action, Integer id, ManagedObjectReference... networks) {
      IpPoolUpdateSpec spec = new IpPoolUpdateSpec();
      spec.action = action;
      spec.ipPool = new IpPool();
      spec.ipPool.id = id;
      spec.ipPool.name = "new";
      spec.ipPool.networkAssociation = Stream.of(networks).map(network -> {
         IpPool.Association association = new IpPool.Association();
         association.network = network;
         return association;
      }).toArray(IpPool.Association[]::new);
      return spec;
   }

   private IpPoolRemovalSpec removal(int id) {
      IpPoolRemovalSpec spec = new IpPoolRemovalSpec();
      spec.ipPoolId = id;
      return spec;
   }

   // The seven jobs

   @Test
   public void addCreatesDatacenterInFolder() {
      OperationResult result = add(root, "Next");
      assertNull(result.error);
      assertEquals(root, result.entity);
      assertEquals(server.getChild(root, "Next"), result.result);
   }

   @Test
   public void createPoolInFolderOfDatacenter() {
      // Applied to the datacenter's network folder, yet the expected entity is dc itself and the
      // pool's one network is the affected entity.
      OperationResult result = mutations.apply(server.getChild(dc, "network"), spec(create, null, net));
      assertEquals(dc, result.entity);
      assertArrayEquals(new Object[] { net }, result.effect.affectedEntites);
      assertEquals("new", manager.queryIpPools(dc)[0].name);
   }

   @Test
   public void updatePool() {
      int id = manager.createIpPool(dc, new IpPool());
      assertNull(mutations.apply(dc, spec(update, id)).error);
      assertEquals("new", manager.queryIpPools(dc)[0].name);
   }

   @Test
   public void removePool() {
      assertNull(mutations.apply(dc, removal(manager.createIpPool(dc, new IpPool()))).error);
      assertEquals(0, manager.queryIpPools(dc).length);
   }

   @Test
   public void listPoolsUnescapesNamesButNotStoredPools() throws Exception {
      IpPool pool = new IpPool();
      pool.name = "a%2fb%25";
      manager.createIpPool(dc, pool);
      // Asked through the vm folder, each %2f becomes / and %25 becomes %, so a%2fb%25 is listed
      // as a/b% while the stored name stays escaped.
      assertEquals("a/b%", properties.getIpPools(server.getChild(dc, "vm"))[0].name);
      assertEquals("a%2fb%25", manager.queryIpPools(dc)[0].name);
   }

   @Test
   public void proposedNameSkipsTakenNames() {
      add(root, "Datacenter");
      add(root, "Datacenter 2");
      // Lab, Datacenter and Datacenter 2 are taken, so the first free indexed name is Datacenter
      // 1.
      assertEquals("Datacenter 1", properties.getNewUniqueDatacenterName(root));
   }

   @Test
   public void readsDefaultHardwareVersionKey() throws Exception {
      server.setDefaultHardwareVersionKey(dc, "vmx-19");
      assertEquals("vmx-19", properties.getDefaultHardwareVersionKey(dc));
   }

   // DatacenterMutationProvider.add

   @Test
   public void parentThatCannotHoldDatacentersOrNullGivesLocalizedError() {
      // The vm folder's child types are Folder and VirtualMachine, and a null parent is no folder
      // at all; both must give this exact message.
      for (ManagedObjectReference parent : new ManagedObjectReference[] { server.getChild(dc, "vm"), null }) {
         assertEquals("The parent is not a folder that can hold datacenters.",
               add(parent, "Other").error.getMessage());
      }
      // Only Lab exists, so neither call created a datacenter.
      assertEquals(1, server.getObjects("vc-test", "Datacenter").size());
   }

   @Test
   public void refusedNameIsReturnedInResult() {
      // Lab already sits under root, and the server's refusal comes back in the result's error
      // rather than being thrown.
      assertTrue(add(root, "Lab").error.getMessage().contains("already exists"));
   }

   @Test
   public void nullArgumentsThrow() {
      // Null input throws rather than giving an error result; the casts pick between the two apply
      // overloads.
      assertThrows(IllegalArgumentException.class, () -> mutations.add(null));
      assertThrows(IllegalArgumentException.class, () -> add(root, null));
      assertThrows(IllegalArgumentException.class, () -> mutations.apply(dc, (IpPoolRemovalSpec) null));
      assertThrows(IllegalArgumentException.class, () -> mutations.apply(dc, (IpPoolUpdateSpec) null));
   }

   @Test
   public void nameReachesServerEscaped() {
      add(root, "a/b%");
      // % becomes %25 and / becomes %2f, so a/b% is stored as a%2fb%25.
      assertNotNull(server.getChild(root, "a%2fb%25"));
   }

   // DatacenterMutationProvider.apply

   @Test
   public void rootFolderHasNoDatacenterForPools() {
      // The root folder lies in no datacenter, so there is nowhere to create the pool.
      assertThrows(IllegalArgumentException.class, () -> mutations.apply(root, spec(create, null)));
   }

   @Test
   public void poolWithoutNetworksSetsNoEffect() {
      // No networks means nothing is affected, so effect stays null while the pool is still
      // created.
      assertNull(mutations.apply(dc, spec(create, null)).effect);
      assertEquals(1, manager.queryIpPools(dc).length);
   }

   @Test
   public void nullActionMakesNoServerCall() {
      assertNull(mutations.apply(dc, spec(null, null, net)).error);
      assertEquals(0, manager.queryIpPools(dc).length);
   }

   @Test
   public void unknownPoolIdGivesErrorNamingDatacenter() {
      // A fresh server has made no pool with id 99, so both update and removal must report an
      // error that names the id and has dc as its entity.
      for (OperationResult result : new OperationResult[] {
            mutations.apply(dc, spec(update, 99)), mutations.apply(dc, removal(99)) }) {
         assertEquals(dc, result.entity);
         assertTrue(result.error.getMessage().contains("99"));
      }
   }
}
