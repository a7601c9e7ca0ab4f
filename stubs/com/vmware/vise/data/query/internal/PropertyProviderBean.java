// Stand-in for the client platform's marker of the property providers it loads.
package com.vmware.vise.data.query.internal;

public interface PropertyProviderBean {
}
