// Stand-in for the client platform's result of a mutation.
package com.vmware.vise.core.model.mutation;

public class OperationResult {
   public Object entity;
   public Object result;
   public Throwable error;
   public OperationEffect effect;
}
