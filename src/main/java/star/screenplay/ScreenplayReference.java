package star.screenplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoConstructorArg;
import star.base.neo.NeoEnumArg;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;
import star.base.neo.NeoJournalObject;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.ObjectRegistry;
import star.base.neo.UserException;
import star.common.ComponentNameProvider;
import star.common.screenplay.traits.ScreenplayCso;
import star.common.screenplay.traits.ScreenplayProperty;
import star.common.screenplay.traits.ScreenplayPropertyVersion;
import star.common.screenplay.traits.ScreenplayType;

/**
 * <p>Wrapper for screenplay properties.  Fully-qualifies screenplay channel as
 * [object, version, hash].</p>
 * 
 * <p>ScreenplayReference objects are journaled as a constructor call taking
 * [object, property, version].</p>
 */
public class ScreenplayReference extends NeoJournalObject implements CsoKeyProvider {
  
  private final ClientServerObject object;
  private final ScreenplayProperty property;
  private final ScreenplayPropertyVersion version;
  private final long traitHash;
  
  /**
   * Constructor that takes a ScreenplayProperty for channel specification.
   * 
   * @param object the object providing trait information
   * @param property the screenplay trait enum (property)
   * @param version explicit screenplay trait version.  use 0 to represent expected version.
   */
  public ScreenplayReference(ClientServerObject object, ScreenplayProperty property, int version) {
    // Invalid always gets version 0 whatever is passed. Otherwise 0 selects the currently
    // registered version for the property. The hash is derived from the resolved version, so
    // explicit versions give different hashes.
    this.object = object;
    this.property = property;
    
    if (property == ScreenplayProperty.Invalid) {
      this.version = new ScreenplayPropertyVersion(0, false);  // always initialized
    }
    else if (version == 0) {
      this.version = ScreenplayPropertyVersion.get(property);  // get current version
    }
    else {
      this.version = new ScreenplayPropertyVersion(version, false);  // explicit version
    }

    this.traitHash = property.getHashForVersion(this.version);
  }
  
  /**
   * Constructor that accepts a trait hash to reference screenplay trait.
   * 
   * @param object object providing trait information
   * @param traitHash trait hash code from which property and version are derived
   */
  @Internal
  public ScreenplayReference(ClientServerObject object, long traitHash) {
    this.object = object;
    this.property = ScreenplayProperty.fromHash(traitHash);
    this.version = ScreenplayPropertyVersion.fromHash(traitHash);
    this.traitHash = traitHash;
    
    if (version.version <= 0) {
      NeoErrorManager.getSingleton().notify(new Exception("ScreenplayReference(long): input version is <= 0"));
    }
  }

  /**
   * Method to convert ScreenplayRefernce key (CsoKeyProvider) to ScreenplayReference.
   * 
   * @param registry ObjectRegistry to use to get CSO from key
   * @param keyProvider converter of ScreenplayReference.Key to ClientServerObjectKey
   * 
   * @return the ScreenplayReference described by the keyProvider, or null if CSO cannot be found in the object registry
   */
  @Internal
  public static ScreenplayReference fromScreenplayReferenceKey(ObjectRegistry registry, CsoKeyProvider keyProvider) {
    // The key is parsed strictly, so a key without the delimiter produces a warning. The key
    // carries no version, so the reference is rebuilt at the current version (0).
    ScreenplayReference.Key key = new ScreenplayReference.Key(keyProvider.getObjectKeyAsString(), false);

    ClientServerObjectKey objectKey = registry.generateObjectKey(key.objectKeyAsString);
    ClientServerObject    object    = registry.getObject(objectKey);
    
    // Returns null when the object is no longer in the registry.
    if (object == null) {
      return null;
    }
    
    return new ScreenplayReference(object, key.screenplayProperty, 0);
  }
  
  @Internal
  @Override
  public String getObjectKeyAsString() {
    return Key.getKeyString(this);
  }

  @Internal
  public static class Key {

    @Internal
    public static final String DELIMITER = "___"; // [objectKey as string]___[reduced trait hash as string]
    
    /**
     * Extract the object key and reduced trait hash parameters from the
     * given string and use them to construct and set our fields.
     */
    public Key(String keyString, boolean permissive) {
      if (keyString.contains(DELIMITER)) {
        String [] tokens = keyString.split(DELIMITER);
        // An object key that itself contains the delimiter yields more than two tokens and is
        // rejected. A trailing "___" yields one token, because split drops trailing empty strings.
        if (tokens.length != 2) {
          NeoErrorManager.getSingleton().notify(new UserException("ScreenplayReference key '" + keyString + "' unexpected format."), NeoErrorManager.WARNING);
          objectKeyAsString = null;
          screenplayProperty = ScreenplayProperty.Invalid;
          return;
        }
        
        // If parsing fails, the hash stays 0 and the finally block still assigns both final
        // fields. The second warning is suppressed so only one warning is issued.
        long reducedTraitHash = 0;
        boolean numberFormatExceptionCaught = false;
        try {
          reducedTraitHash = Long.parseLong(tokens[1]);
        }
        catch (NumberFormatException nfe) {
          numberFormatExceptionCaught = true;
          NeoErrorManager.getSingleton().notify(new UserException("ScreenplayReference key token '" + tokens[1] + "' not a long integer (reduced trait hash)."),
              NeoErrorManager.WARNING);
        }
        finally {
          objectKeyAsString = tokens[0];
          screenplayProperty = ScreenplayProperty.fromHash(reducedTraitHash);
          if ((screenplayProperty == ScreenplayProperty.Invalid) && (!numberFormatExceptionCaught))
            NeoErrorManager.getSingleton().notify(new UserException("ScreenplayReference key reduced trait hash '" + reducedTraitHash + "' is not valid."),
                NeoErrorManager.WARNING);
        }
      }
      else if (permissive) {
        // keys that are not screenplay reference keys are accepted silently
        objectKeyAsString = null;
        screenplayProperty = ScreenplayProperty.Invalid;
      }
      else {
        NeoErrorManager.getSingleton().notify(new UserException("ScreenplayReference key '" + keyString + "' expected delimiter '___'."),
            NeoErrorManager.WARNING);
        objectKeyAsString = null;
        screenplayProperty = ScreenplayProperty.Invalid;
      }
    }

    /**
     * Return a String form that uniquely identifies the given reference.
     */
    public static String getKeyString(ScreenplayReference screenplayReference) {
      // This uses the reduced hash rather than traitHash, so references differing only in version
      // produce the same key string.
      return screenplayReference.object.getObjectKeyAsString() + DELIMITER + screenplayReference.property.getReducedHash();
    }

    public final String objectKeyAsString;
    public final ScreenplayProperty screenplayProperty;

  }
  
  /**
   * Returns empty when the object does not implement ComponentNameProvider.
   */
  public Optional<String> hasComponentName() {
    return Stream.of(object)
          .filter(ComponentNameProvider.class::isInstance)
          .map(ComponentNameProvider.class::cast)
          .map(componentNameProvider -> componentNameProvider.getNameForComponent(property))
          .findAny();
  }
  
  /**
   * Use a presentation name based on the trait if present.
   */
  @Override
  public String toString() {
    // Falls back to the raw key string when no component name is available.
    return hasComponentName()
            .map(componentName -> object.getPresentationName() + ": " + componentName)
            .orElseGet(this::getObjectKeyAsString);
  }

  public ClientServerObject getObject() {
    return (object);
  }

  public ScreenplayType getType() {
    return property.getType();
  }
  
  public ScreenplayCso getCso() {
    return (property.getCso());
  }
  
  public ScreenplayProperty getProperty() {
    return property;
  }
  
  public ScreenplayPropertyVersion getVersion() {
    return version;
  }
  
  public long getTraitHash() {
    return traitHash;
  }
  
  @Override
  public Object getJournalKey() {
    return object.getJournalKey();
  }
        
  /**
   * The object and the enum argument are declared before the constructor argument is built. Replay
   * then calls the three-argument constructor with the stored version.
   */
  @Override
  public String asJournal(NeoJournal journal) {
    // Declare the object key.
    journal.declare(object);
    
    // Declare the enum parameter.
    NeoEnumArg screenplayProperty = new NeoEnumArg(property);
    journal.declareArg(screenplayProperty);

    // create array list for constructor args
    List<NeoJournableArgument> args = new ArrayList<>(3);
    args.add(new NeoJournalObjectArg(object));
    args.add(screenplayProperty);
    args.add(new NeoIntArg(version.version));
    NeoConstructorArg ctorArg = new NeoConstructorArg(this.getClass(), args);

    return ctorArg.asJournal(journal);
  }
}
