// Stand-in for the client platform's side effect of a mutation: the other entities it changed.
package com.vmware.vise.core.model.mutation;

public class OperationEffect {
   public Object[] affectedEntites;
}
