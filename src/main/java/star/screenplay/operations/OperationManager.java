package star.screenplay.operations;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoClassArgument;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.base.neo.SummaryReport;

/**
 * The operation manager stores and manages operations.
 */
public class OperationManager extends ClientServerObjectManager<Operation>
{
    public OperationManager(ClientServerObjectKey key) {
        super(key);
    }
    
    /**
     * Get the type of managed objects.
     * 
     * @return the type of objects this manages.
     */
    @Override
    public Class<? extends ClientServerObject> getManagedType(){
        return Operation.class;
    }
    
    /**
     * Contribute data to summary.
     *
     * @param report Report to add data to.
     */
    @java.lang.Override
    public void summarize(star.base.neo.SummaryReport report) {
    }
    
    
    /**
     * Create an operation.
     * @param <T> Operation type.
     * @param clazz the operation's class.
     * @return Created operation.
     */
    public <T extends Operation> T createOperation(Class<? extends Operation> clazz){
        NeoProperty args = new NeoProperty();
        args.put("SharedCreatorManager", this);
        // The server creates the operation from the fully qualified class name.
        args.put("Create", clazz.getName());
        NeoProperty response = execute("Screenplay.Operation.Create", args);
        // T is not tied to clazz. A T that differs from the created type fails with a
        // ClassCastException at the call site.
        T created = (T) response.getObject("Created", getObjectRegistry());       
        journalObjectCreation(created);
        return created;
    }    

    /**
     * Method for journaling object creation.
     *
     * @param o Object created.
     */
    @java.lang.Override
    protected void journalObjectCreation(Object o) {
        Operation operation = (Operation) o;
        NeoJournableArgument[] args = {new NeoClassArgument(operation.getClass())};
        // The class is journaled as an argument, so replay calls createOperation with the same
        // type.
        methodToJournal("createOperation" , args, operation, operation.getClass());
    }    
}
