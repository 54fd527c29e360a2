/*
 * ActionManager holds a screenplay's actions and creates new ones through the server. It sends a
 * "Screenplay.Action.Create" command carrying this manager and the requested class name. It then
 * resolves the created object from the response through the object registry. The creation is
 * journaled as a createAction call whose only argument is the action's class.
 */
package star.screenplay;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoClassArgument;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;

public class ActionManager extends ClientServerObjectManager<Action> {
  
  public ActionManager(ClientServerObjectKey key) { super(key); }

  public Class<? extends ClientServerObject> getManagedType() { return Action.class; }
  
  public Action createAction(Class<? extends Action> clazz) {
    NeoProperty args = new NeoProperty();
    args.put("SharedCreatorManager",this);
    args.put("Create",clazz.getName());
    NeoProperty response = execute("Screenplay.Action.Create",args);
    // The response returns the new object under "Created", looked up in this manager's object
    // registry.
    Action created = (Action) response.getObject("Created",getObjectRegistry());
    journalObjectCreation(created);
    return created;
  }

  protected void journalObjectCreation(Object o) {
    Action action = (Action) o;
    // The actual runtime class is journaled, so replay recreates the same subclass.
    NeoJournableArgument[] args = { new NeoClassArgument(action.getClass()) };
    methodToJournal("createAction",args,action,action.getClass());
  }
  
  
  
}
