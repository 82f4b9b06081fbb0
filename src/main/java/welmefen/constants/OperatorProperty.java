package welmefen.constants;

/**
 * <code>
 * public class OperatorProperty
 * </code>
 *
 * <p>
 * <code>OperatorProperty</code> defines all whose constants associated
 * with frequently-used MathML operators. The definition of MathML operator is used
 * for reference at the W3C MathML Operator Dictionary: <a href="http://www.w3.org/TR/REC-MathML/">http://www.w3.org/TR/REC-MathML/</a> .
 * </p>
 *
 * <p>
 * <table border="1">
 * <caption></caption>
 * <tr><th>Attribute</th><th>Description</th></tr>
 * <tr><td><code>large</code></td><td>operator appears larger in displaystyle than in textstyle</td></tr>
 * <tr><td><code>stretchy</code></td><td>operator can be scaled in a direction to match its surrounding context, i.e. in the vertical direction</td></tr>
 * <tr><td><code>movescripts</code></td><td>an operator whose sub- and superscripts are moved (as appropriate) in display mode </td></tr>
 * <tr><td><code>symmetric</code></td><td>operator should be set symmetric about the axis</td></tr>
 * <tr><td><code>binaryop</code></td><td>operator is used semantically as a binary operator</td></tr>
 * <tr><td><code>l_fence</code></td><td>operator should be used as an opening fence</td></tr>
 * <tr><td><code>r_fence</code></td><td>operator should be used as a closing fence</td></tr>
 * <tr><td><code>linebreakop</code></td><td>operator is a line break operator</td></tr>
 * <tr><td><code>lspace</code></td><td>leading space</td></tr>
 * <tr><td><code>rspace</code></td><td>trailing space</td></tr>
 * <tr><td><code>minsize</code></td><td>when stretchy is true, minsize specifies the minimum size to which the operator is allowed to be scaled </td></tr>
 * <tr><td><code>maxsize</code></td><td>when stretchy is true, maxsize specifies the maximum size to which the operator is allowed to be scaled</td></tr>
 * <tr><td><code>precedence</code></td><td>operator precedence; higher values for higher precedence.</td></tr>
 * </table>
 * </p>
 *
 */
public class OperatorProperty implements PropertyConstants
{
    /**
     * The no-argument constructor leaves symmetric and accent true. The flag constructors set both
     * from bits, so a flag of 0 makes them false.
     */
    public boolean large = false;
    public boolean stretchy = false;
    public boolean movescripts = false;
    public boolean symmetric = true;
    public boolean accent = true;
    public boolean binaryop = false;
    public boolean l_fence = false;
    public boolean r_fence = false;
    public boolean linebreakop = false;
    public int lspace = 0;
    public int rspace = 0;
    public double minsize = 0;
    public double maxsize = 10000;
    public int precedence = 0;
    public int fencetype = 0;

    //empty constructor
    public OperatorProperty(){}

    //simple set up here: decode the flag bits
    public OperatorProperty(int flag, int lsp, int rsp)
    {
        // Flag bits: 0x01 large, 0x02 stretchy, 0x04 movescripts, 0x08 symmetric, 0x10 accent,
        // 0x20 l_fence, 0x40 r_fence, 0x80 linebreakop. Higher bits are ignored. For example, 0x62
        // sets stretchy, l_fence and r_fence, and toString then returns "A_FENCE".
        lspace = lsp;
        rspace = rsp;
        large = ((flag & 1) != 0);
        stretchy = ((flag & 2) != 0);
        movescripts = ((flag & 4) != 0);
        symmetric = ((flag & 8) != 0);
        accent = ((flag & 0x10) != 0);
        l_fence = ((flag & 0x20) != 0);
        r_fence = ((flag & 0x40) != 0);
        linebreakop = ((flag & 0x80) != 0);
    }

    public OperatorProperty(int flag, int lsp, int rsp, int precedence)
    {
        this(flag, lsp, rsp);
        this.precedence = precedence;
    }


    public OperatorProperty(int flag, int lsp, int rsp, boolean bp)
    {
        this(flag, lsp, rsp);
        binaryop = bp;
    }
    
    /**
     * Runs through the binaryop constructor, so all three of flags, binaryop and precedence are
     * set.
     */
    public OperatorProperty(int flag, int lsp, int rsp, boolean bp, int precedence) {
    	this(flag, lsp, rsp, bp);
    	this.precedence = precedence;
    }

    public boolean isRFence(){
        return r_fence;
    }

    public boolean isLFence(){
        return l_fence;
    }

    public boolean isLineBreakOp(){
      return linebreakop;
    }

    public boolean isLargeOp(){
        return large;
    }

    public OperatorProperty copy(){
      OperatorProperty o = new OperatorProperty();
        o.lspace = this.lspace;
        o.rspace = this.rspace;
        o.large = this.large;
        o.stretchy = this.stretchy;
        o.movescripts = this.movescripts;
        o.symmetric = this.symmetric;
        o.accent = this.accent;

        o.linebreakop = this.linebreakop;
        o.binaryop = this.binaryop;
        o.l_fence = this.l_fence;
        o.r_fence = this.r_fence;
        o.precedence = this.precedence;
        o.minsize = this.minsize;
        o.maxsize = this.maxsize;
        o.fencetype = this.fencetype;

        return o;
    }

    /**
     * An operator with both fence bits reports A_FENCE; the one-sided checks only run when that
     * test fails.
     */
    public String toString(){
        if(l_fence && r_fence) return "A_FENCE";
        if(l_fence) return "L_FENCE";
        if(r_fence) return "R_FENCE";
        return "OP";
    }

    /**
     * Form codes 0 to 3 map to names; any other value gives "???".
     */
    public static String formToString(int form){
    	  if(form == 0) return "UNKNOWN";
        if(form == 1) return "INFIX";
        if(form == 2) return "PREFIX";
        if(form == 3) return "POSTFIX";
        return "???";
    }

}
