// Stand-in for a VC server, which commands other machines and is not rebuilt: a plain in-memory
// inventory of folders, datacenters, networks and IP pools, with a DataService over it.
package vcserver;

import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.IpPoolManager;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.vApp.IpPool;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.vcservice.VcService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class VcServer implements VcService, DataService {
   private final String _guid;
   private final Map<ManagedObjectReference, Entity> _inventory = new LinkedHashMap<>();
   private final ServiceInstanceContent _content;
   private int _lastValue;
   private int _lastPoolId;

   /** Starts a server with a root folder and an IpPoolManager, registered under its GUID. */
   public VcServer(String guid) {
      _guid = guid;
      _content = new ServiceInstanceContent(
            new FolderEntity("Datacenters", null, "Folder", "Datacenter")._ref,
            new PoolManager()._ref);
      VimSessionUtil.register(guid, this);
   }

   @Override
   public ServiceInstanceContent getServiceInstanceContent() {
      return _content;
   }

   @Override
   public Object getManagedObject(ManagedObjectReference ref) {
      return _inventory.get(ref);
   }

   @Override
   public Object getProperty(ManagedObjectReference object, String property) {
      return entity(object, Entity.class, "known object")._properties.get(property);
   }

   @Override
   public List<ManagedObjectReference> getObjects(String serverGuid, String type) {
      return _inventory.keySet().stream()
            .filter(ref -> ref.serverGuid().equals(serverGuid) && ref.type().equals(type))
            .collect(Collectors.toList());
   }

   /** The child of a parent that has the given name, null when there is none. */
   public ManagedObjectReference getChild(ManagedObjectReference parent, String name) {
      return _inventory.values().stream()
            .filter(e -> parent.equals(e._properties.get("parent"))
                  && name.equals(e._properties.get("name")))
            .map(e -> e._ref).findFirst().orElse(null);
   }

   public ManagedObjectReference addNetwork(ManagedObjectReference folder, String name) {
      return new Entity("Network", name, entity(folder, FolderEntity.class, "folder")._ref)._ref;
   }

   /** Sets a datacenter's default hardware version key, as an administrator would. */
   public void setDefaultHardwareVersionKey(ManagedObjectReference dc, String key) {
      datacenter(dc)._properties.put("configuration/defaultHardwareVersionKey", key);
   }

   private <T extends Entity> T entity(ManagedObjectReference ref, Class<T> type, String kind) {
      Entity entity = _inventory.get(ref);
      if (!type.isInstance(entity)) {
         throw new IllegalArgumentException(ref + " is not a " + kind + " of this server");
      }
      return type.cast(entity);
   }

   private DatacenterEntity datacenter(ManagedObjectReference dc) {
      return entity(dc, DatacenterEntity.class, "datacenter");
   }

   private static IpPool copy(IpPool pool) {
      IpPool copy = new IpPool();
      copy.id = pool.id;
      copy.name = pool.name;
      copy.networkAssociation = pool.networkAssociation == null ? null
            : pool.networkAssociation.clone();
      return copy;
   }

   private class Entity {
      final ManagedObjectReference _ref;
      final Map<String, Object> _properties = new HashMap<>();

      Entity(String type, String name, ManagedObjectReference parent) {
         _ref = new ManagedObjectReference(type, type.toLowerCase() + "-" + ++_lastValue, _guid);
         Entity above = _inventory.get(parent);
         _properties.put("name", name);
         _properties.put("parent", parent);
         _properties.put("dc", above instanceof DatacenterEntity ? parent
               : above == null ? null : above._properties.get("dc"));
         _inventory.put(_ref, this);
      }
   }

   private class FolderEntity extends Entity implements Folder {
      final String[] _childTypes;

      FolderEntity(String name, ManagedObjectReference parent, String... childTypes) {
         super("Folder", name, parent);
         _childTypes = childTypes;
      }

      @Override
      public TypeName[] getChildType() {
         return Stream.of(_childTypes).map(TypeName::new).toArray(TypeName[]::new);
      }

      @Override
      public ManagedObjectReference createDatacenter(String name) {
         // A folder that cannot hold datacenters gives IllegalStateException and a taken name
         // gives IllegalArgumentException in this stub, where a real VC server reports
         // NotSupported and DuplicateName faults.
         if (!List.of(_childTypes).contains("Datacenter")) {
            throw new IllegalStateException(_ref + " cannot hold datacenters");
         }
         if (getChild(_ref, name) != null) {
            throw new IllegalArgumentException("The name " + name + " already exists");
         }
         return new DatacenterEntity(name, _ref)._ref;
      }
   }

   private class DatacenterEntity extends Entity implements Datacenter {
      final List<IpPool> _pools = new ArrayList<>();

      DatacenterEntity(String name, ManagedObjectReference parent) {
         super("Datacenter", name, parent);
         new FolderEntity("vm", _ref, "Folder", "VirtualMachine");
         new FolderEntity("network", _ref, "Folder", "Network");
      }

      IpPool pool(Integer id) {
         return _pools.stream().filter(p -> p.id.equals(id)).findFirst().orElseThrow(
               () -> new IllegalArgumentException("No IP pool has the id " + id));
      }
   }

   private class PoolManager extends Entity implements IpPoolManager {
      PoolManager() {
         super("IpPoolManager", null, null);
      }

      @Override
      public int createIpPool(ManagedObjectReference dc, IpPool pool) {
         List<IpPool> pools = datacenter(dc)._pools;
         IpPool stored = copy(pool);
         stored.id = ++_lastPoolId;
         pools.add(stored);
         return stored.id;
      }

      @Override
      public void updateIpPool(ManagedObjectReference dc, IpPool pool) {
         DatacenterEntity datacenter = datacenter(dc);
         datacenter._pools.set(datacenter._pools.indexOf(datacenter.pool(pool.id)), copy(pool));
      }

      /**
       * The force flag is ignored and the pool is removed whether or not anything uses it, unlike
       * a real VC server, which refuses to destroy a pool in use unless force is true.
       */
      @Override
      public void destroyIpPool(ManagedObjectReference dc, int id, boolean force) {
         DatacenterEntity datacenter = datacenter(dc);
         datacenter._pools.remove(datacenter.pool(id));
      }

      @Override
      public IpPool[] queryIpPools(ManagedObjectReference dc) {
         return datacenter(dc)._pools.stream().map(VcServer::copy).toArray(IpPool[]::new);
      }
   }
}
