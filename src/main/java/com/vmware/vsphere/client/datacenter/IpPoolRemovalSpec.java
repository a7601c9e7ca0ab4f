/*
 * Parameters for destroying one IP pool, picked by its id, optionally forced.
 */
package com.vmware.vsphere.client.datacenter;

public class IpPoolRemovalSpec {
   public boolean useForce;
   
   public int ipPoolId;
}
