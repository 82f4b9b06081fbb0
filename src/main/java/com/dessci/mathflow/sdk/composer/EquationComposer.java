package com.dessci.mathflow.sdk.composer;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import welmefen.constants.OperatorProperty;

import com.dessci.mathflow.sdk.license.LicenseException;

/**
 * <code>public class EquationComposer extends AbstractComposer</code>
 * <p>Draws one MathML equation to an image file (&lt;folder&gt;/&lt;name&gt;.&lt;type&gt;) or to
 * image data, with the options of AbstractComposer and an optional operator dictionary.</p>
 */
public class EquationComposer extends AbstractComposer
{
    private String mathml = "";
    private String operatorDictionary = "";
    private Map<String, OperatorProperty> operators = null;

    /** Sets the equation; text that is not well-formed MathML with a math root is refused. */
    public void SetMathML(String text)
    {
        try
        {
            EquationImage.parse(text);
        }
        catch (Exception e)
        {
            String shown = text.trim().length() > 40 ? text.trim().substring(0, 40) + "..." : text.trim();
            refuse("mathml", shown, "well-formed MathML with a math root is needed (" + e.getMessage() + ").");
        }
        mathml = text;
    }

    public String GetMathML() { return mathml; }

    /** Reads a UTF-8 MathML file and sets its text as the equation. */
    public void LoadMathML(String path) throws IOException
    {
        String text;
        try
        {
            text = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        }
        catch (IOException e)
        {
            throw ioError("Cannot read MathML file " + path, e);
        }
        SetMathML(text);
    }

    /** Sets the operator dictionary file ("" for none); see EquationImage.readOperatorDictionary. */
    public void SetOperatorDictionary(String path)
    {
        Map<String, OperatorProperty> map = null;
        if (path.length() > 0)
        {
            try
            {
                map = EquationImage.readOperatorDictionary(path);
            }
            catch (Exception e)
            {
                refuse("operatordictionary", path, "the operator dictionary must be a readable file of \"operator flags lspace rspace\" lines (" + e.getMessage() + ").");
            }
        }
        operatorDictionary = path;
        operators = map;
    }

    public String GetOperatorDictionary() { return operatorDictionary; }

    public void GenerateImageFile() throws LicenseException, IOException
    {
        checkLicense();
        generateImageFile();
    }

    /** Writes the equation to &lt;folder&gt;/&lt;name&gt;.&lt;type&gt; and leaves a message naming the file. */
    void generateImageFile() throws IOException
    {
        File file = imageFile(GetImageName() + "." + GetImageType());
        write(draw(mathml, operators), file);
        info("Equation image saved to " + file.getPath());
    }

    public Image GenerateImageData() throws LicenseException
    {
        checkLicense();
        return generateImageData();
    }

    Image generateImageData()
    {
        return draw(mathml, operators).getImage();
    }

    Properties options()
    {
        Properties p = super.options();
        p.setProperty("operatordictionary", operatorDictionary);
        return p;
    }

    void setOption(String key, String value)
    {
        if (key.equals("operatordictionary"))
            SetOperatorDictionary(value);
        else
            super.setOption(key, value);
    }
}
