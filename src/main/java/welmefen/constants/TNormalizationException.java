package welmefen.constants;

import welmefen.schema.Box;

/**
 * <code>public class {@link welmefen.constants.TNormalizationException TNormalizationException} extends Exception</code>
 * <p>Exception thrown when normalization of a Transparent-compatible <{@link welmefen.schema.Box Box}> fails.<p>
 */


public class TNormalizationException extends Exception
{
    private static final long serialVersionUID = 1L;
    /**
     * Stays null when the single-argument constructor is used.
     */
    Box b = null;
    String s;


    public TNormalizationException(String s){
        super(s);
        this.s = s;
    }

    public TNormalizationException(String s, Box b){
        super(s);
        this.s = s;
        this.b = b;
    }

    public Box getBox(){
    	return b;
    }
    /**
     * Holds the same text passed to super, which getMessage also returns.
     */
    public String getString(){
    	return s;
    }
}
