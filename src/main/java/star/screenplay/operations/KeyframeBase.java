package star.screenplay.operations;

import java.text.DecimalFormat;
import java.util.Optional;

import star.annotation.Internal;
import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBeanProperty;

/**
 * Base for keyframes held by a KeyframeManager. Position and hold are both kept in [0,1], and the
 * presentation name is built from the position plus source or value text.
 */
public abstract class KeyframeBase extends ClientServerObject
{
    @Internal
    public static final String POSITION_TAG = "Position";
    @Internal
    private static final String HOLD_TAG = "Hold";
    @Internal
    public static final String VALUE_TAG = "Value";
    @Internal
    public static final String SOURCE_TAG = "Source";

    /**
     * Always two decimals, so a position of 0.5 is shown as "0.50".
     */
    private static final java.text.DecimalFormat positionFormat = new java.text.DecimalFormat("#0.00");

    protected KeyframeBase(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Method used by the journaler to find call the children getter to create
     * an object variable reference in the journaled input.
     *
     * @param child The child to get the string model for.
     * @return The string model for getting the child from the parent.
     */
    @java.lang.Override
    public String journalChild(ClientServerObject child)
    {
        String j;
        // The source is addressed through its own getter. Any other child falls back to the
        // inherited lookup.
        if(child == getSource())
            j = child.getTypeCast(asJournalSymbol() + ".getSource()");
        else
            j = super.journalChild(child);
        return j;
    }
    
    /**
     * Get position.
     * @return Position local to parent.
     */
    @StarBeanProperty(display = "Position", hint = "Position, local to parent",
            booleanValues = @StarBeanProperty.BooleanValue(key="Use_Slider",value=true), index=0)
    @StarBeanBounded(min=0, max=1)
    public double getPosition(){
        return getDouble(POSITION_TAG);
    }
    
    /**
     * Clamped into [0,1]: 1.3 is stored as 1 and -0.2 as 0.
     */
    public void setPosition(double position){
        set(POSITION_TAG,Math.max(0,Math.min(1,position)));
    }
    
    /**
     * Get hold.
     * @return Hold, controls value extension to adjacent keyframes.
     */
    @StarBeanProperty(display = "Hold", hint = "Hold controls value extension to adjacent keyframes",
            booleanValues = @StarBeanProperty.BooleanValue(key="Use_Slider",value=true), index=4)
    @StarBeanBounded(min=0, max=1)
    public double getHold(){
        return getDouble(HOLD_TAG);
    }
    
    /**
     * Same [0,1] clamp as position.
     */
    public void setHold(double h){
        set(HOLD_TAG,Math.max(0,Math.min(1,h)));
    }
    
    /**
     * Get the source.
     * @return The source, used by derivative classes.
     */
    @Internal
    public <T extends ClientServerObject> T getSource(){
        // Unchecked cast to the caller's T. A type mismatch surfaces as a ClassCastException where
        // the result is used.
        return (T)getClientServerObject(SOURCE_TAG);
    }
    
    /**
     * Return parent keyframe manager.
     * @return The parent keyframe manager. May be null ...
     */
    public KeyframeManager getKeyframeManager(){
        return (KeyframeManager)getParent();
    }
    
    /**
     * Return string representation of source, used by presentation name.
     * @return String representation.
     */
    @Internal
    public Optional<String> hasSourceString(){
        if( getSource() != null )
            return Optional.of(getSource().getPresentationName());
        else
            return Optional.empty();
    }
    
    @Internal
    public Optional<String> hasValueString(){
        return Optional.empty();
    }
    
    /**
     * The presentation name.
     * @return Name.
     */
    @java.lang.Override
    public String getPresentationName(){
        String s = positionFormat.format(getPosition());
        // Source text wins. Value text is used only when there is no source, and the postfix is
        // empty when neither exists.
        String postfix = hasSourceString().orElse(hasValueString().orElse(""));
        // For example, position 0.5 with source text "Plane" gives "0.50: Plane", and with no
        // postfix just "0.50".
        return s + (postfix.isEmpty() ? "" : ": " + postfix);
    }
    
    
}
