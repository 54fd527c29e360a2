package star.screenplay.operations;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.stream.Collectors;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;
import star.base.neo.NeoJournalObjectVarArgsArg;
import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.common.RootObject;
import star.common.screenplay.traits.ScreenplayType;
import star.coremodule.objectselector.ModelDescriptor;
import star.locale.annotation.StarBeanProperty;
import star.screenplay.InterpolationMode;
import star.screenplay.ScreenplayReference;
import star.screenplay.ScreenplaySelectorDescriptor;
import star.screenplay.ScreenplaySelectorInput;
import star.screenplay.ScreenplaySelectorPropertyEditor;

/**
 * Base class for sequence sub-types used in screenplays.
 */
public abstract class PropertyKeyframeSequenceBase extends Operation implements KeyframeProvider {
    
    private static final String REFERENCES_TAG = "References";
    private static final String OBJECTS_TAG = "Objects";
    private static final String TRAITHASHES_TAG = "TraitHashes";
    private static final String MODE_TAG = "Mode";    
    /**
     * Appended in getOperationFromType: module m and type X give
     * "star.screenplay.operations.m.XKeyframeSequence".
     */
    private static final String CONCRETE_CLASS_POSTFIX = "KeyframeSequence";
    
    protected PropertyKeyframeSequenceBase(ClientServerObjectKey key) {
        super(key);
    }
    
    /**
     * Concrete sub-types are never empty.
     * @return False.
     */
    @java.lang.Override
    public boolean isEmpty(){
        // Always false, so sequences are never skipped as empty.
        return false;
    }
    
    /**
     * Returns the journal string for getting a child object from this operation.
     *
     * @param child Child to get the journal string for.
     * @return Journal string for the child.
     */
    @Override
    public String journalChild(ClientServerObject child) {
        String j = this.asJournalSymbol() + ".";
        if (child == this.getKeyframeManager())
            j += "getKeyframeManager()";
        else
            j = super.journalChild(child);
        return j;
    }
    
    @Internal
    @Override
    public ClientServerObjectManager<ClientServerObject> getScreenplayReferencesObjects(){
        // Returns null. Targets of this class are held as screenplay references instead.
        return null;
    }
    
    /**
     * Used to display screenplay references.
     * @return Input for filter model browser.
     */
    @StarBeanProperty(display = "Targets", hint = "Targeted object properties.",
            editor = ScreenplaySelectorPropertyEditor.class, index=0)
    public ScreenplaySelectorInput getScreenplayReferencesObjectsInput(){
        RootObject root = RootObject.getInstance(this);
        ModelDescriptor descriptor = new ScreenplaySelectorDescriptor.Builder(root,getSupportedFilterModel())
                                         .selected(getScreenplayReferences())
                                         .build();
        return new ScreenplaySelectorInput(descriptor);
    }
    
    /**
     * Set targets, expert interface to access FilterModelTree call back.
     * @param input Input from filter model browser.
     */
    public void setScreenplayReferencesObjectsInput(ScreenplaySelectorInput input){
         Collection<ScreenplayReference> refs = input
                                                   .getSelected()
                                                   .stream()
                                                   .map( key -> ScreenplayReference.fromScreenplayReferenceKey(getObjectRegistry(),key) )
                                                   .filter(ref -> ref != null)
                                                   .collect(Collectors.toList());
         setScreenplayReferences(refs);
    }
    
    /**
     * Get references.
     * @return References from {@link ScreenplayReference ScreenplayReferences}.
     */
    public Collection<ScreenplayReference> getScreenplayReferences() {
        NeoProperty refs = getNeoProperty(REFERENCES_TAG);
        Vector<ClientServerObject> csos = refs.getObjectVector(OBJECTS_TAG,getObjectRegistry());
        Vector<Long> traits = refs.getLongVector(TRAITHASHES_TAG);
        // Objects and trait hashes are parallel vectors. Pairing stops at the shorter one, and
        // extra entries are ignored.
        Iterator<ClientServerObject> csoIt = csos.iterator(); Iterator<Long> traitIt = traits.iterator();
        Collection<ScreenplayReference> references = new Vector<>();
        while( csoIt.hasNext() && traitIt.hasNext() ){
            references.add(new ScreenplayReference(csoIt.next(),traitIt.next()));
        }
        return references;
    }

    /**
     * Set targets.
     * @param refs References to {@link ScreenplayReference ScreenplayReferences}.
     */
    public void setScreenplayReferences(Collection<ScreenplayReference> refs){
        // An empty collection stores empty vectors, which clears the references.
        setScreenplayReferences(refs.toArray(new ScreenplayReference[]{}));
    }

    /**
     * Set targets.
     * @param refs References to {@link ScreenplayReference ScreenplayReferences}.
     */
    public void setScreenplayReferences(ScreenplayReference... refs){
        NeoProperty references = new NeoProperty();
        Vector<String> csoKeys = new Vector<>();
        Vector<Long> traits = new Vector<>();
        for( ScreenplayReference ref : refs ){
            // Object keys and trait hashes are appended in the same order, so index i of each
            // vector pairs them.
            csoKeys.add(ref.getObject().getObjectKeyAsString());
            traits.add(ref.getTraitHash());
            
            // Save journal capability when ScreenplayReference object is modified.
            NeoJournal.getJournal(ref).declare(ref);
        }
        references.put(OBJECTS_TAG, csoKeys);
        references.put(TRAITHASHES_TAG, traits);
        // Written without the usual notification, then announced once by the explicit
        // firePropertyChange below.
        setSilently(REFERENCES_TAG, references);
        firePropertyChange(REFERENCES_TAG);
        
        // Journaled with a varargs argument, so replay calls this varargs overload.
        NeoJournableArgument[] args = new NeoJournableArgument[]{new NeoJournalObjectVarArgsArg(Arrays.asList(refs))};
        methodToJournal("setScreenplayReferences", args);
    }

    /**
     * Interpolation mode for combining keyframe values.
     * @return Mode value for combining keyframe values.
     */
    @StarBeanProperty(display = "Interpolation Mode", hint = "Interpolation mode for combining keyframe values.",
            expert = true, index=0)
    public InterpolationMode getMode(){
        return getEnum(MODE_TAG,InterpolationMode.class);
    }

    public void setMode(InterpolationMode interpolationMode){
        set(MODE_TAG,interpolationMode);
    }

    @Override
    public KeyframeManager getKeyframeManager(){
        return (KeyframeManager)getClientServerObject("KeyframeManager");
    }
    
    /**
     * Do nothing, target objects are typed by sub-class.
     * @param csos Ignored targets.
     */
    @Override
    public void setTargets(Collection<? extends ClientServerObject> csos){
    }
    
    /**
     * Return type supported by sequence.
     * @return Supported screenplay type.
     */
    public abstract ScreenplayType getSupportedType();
    
    /**
     * Returns the filter model for a sequence.
     * @return Filter model of screenplay sequence.
     */
    public abstract FilterModel getSupportedFilterModel();    
    
    /**
     * Return class used to handle specified type.
     * @param type Type ot get class from.
     * @return Concrete class named by name space, type name, and postfix.
     * @throws ClassNotFoundException If class is unknown.
     */
    public static Class<? extends Operation> getOperationFromType(ScreenplayType type) throws ClassNotFoundException {
        switch( type ){
            case Invalid:
                // Invalid yields null rather than an exception, and callers must check for it.
                return null;
            default:
                String className = "star.screenplay.operations." 
                                 + type.getModuleName() + "." 
                                 + type.name() 
                                 + CONCRETE_CLASS_POSTFIX;
                // An unknown name throws ClassNotFoundException. The cast is unchecked, so a found
                // class that is not an Operation is not detected here.
                return (Class<? extends Operation>) Class.forName(className);
        }
    }    
}
