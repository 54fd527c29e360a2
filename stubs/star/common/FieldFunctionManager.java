// Stand-in for the host application's FieldFunctionManager: the field functions of a simulation, found
// by function name.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class FieldFunctionManager extends ClientServerObjectManager<FieldFunction> {

  public FieldFunctionManager(ClientServerObjectKey key) { super(key); }

  @Override
  public Class<FieldFunction> getManagedType() { return FieldFunction.class; }

  public boolean hasFunction(String functionName) { return getFunction(functionName) != null; }

  public FieldFunction getFunction(String functionName) {
    return getObjects().stream().filter(f -> f.getFunctionName().equals(functionName)).findFirst().orElse(null);
  }

  /** A field function whose function name is its presentation name. */
  public FieldFunction createFieldFunction(String name) {
    FieldFunction function = RootObject.createInManager(this, FieldFunction.class, name);
    function.setSilently("FunctionName", name);
    return function;
  }
}
