package com.vmware.vsphere.client.datacenter;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Container class that holds DC settings which will be set at creation
 * DC create spec
 */
public class DatacenterInfo {	
	/**
	 * Must resolve to a folder whose child types include Datacenter, otherwise creation fails.
	 */
	public ManagedObjectReference parent;
	
	public String name;
}
