/*
 * Checks that ImageWriterUtil.postProcessForMP strips namespace prefixes and keeps the first of
 * duplicated attributes. It also checks that &DifferentialD; in an mo becomes an mi holding d or
 * the entity, following the static FontMapper flag; resetFlag clears that flag after each test.
 */
package welmefen.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import welmefen.constants.FontMapper;

public class ImageWriterUtilTest
{
    @After
    public void resetFlag()
    {
        FontMapper.setDifferentialDDoubleStruck(false);
    }

    @Test
    public void prefixesGoAndDifferentialsFollowTheFontMapper()
    {
        String mml = "<m:math><m:mi>x</m:mi><m:mo>&DifferentialD;</m:mo><m:mi>x</m:mi></m:math>";
        assertEquals("<math><mi>x</mi><mi>d</mi><mi>x</mi></math>", ImageWriterUtil.postProcessForMP(mml));
        FontMapper.setDifferentialDDoubleStruck(true);
        assertEquals("<math><mi>x</mi><mi>&DifferentialD;</mi><mi>x</mi></math>", ImageWriterUtil.postProcessForMP(mml));
    }

    @Test
    public void duplicateAttributesKeepTheFirst()
    {
        assertEquals("<math><mo lspace=\"1\" form=\"infix\">+</mo></math>",
                     ImageWriterUtil.postProcessForMP("<math><mo lspace=\"1\" form=\"infix\" lspace=\"2\">+</mo></math>"));
    }
}
