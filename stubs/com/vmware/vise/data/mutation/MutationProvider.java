// Stand-in for the client platform's marker of the mutation providers it loads.
package com.vmware.vise.data.mutation;

public interface MutationProvider {
}
