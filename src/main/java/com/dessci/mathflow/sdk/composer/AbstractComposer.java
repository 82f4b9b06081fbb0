package com.dessci.mathflow.sdk.composer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

import welmefen.constants.ColorDictionary;
import welmefen.constants.OperatorProperty;

import com.dessci.mathflow.sdk.license.LicenseCheck;
import com.dessci.mathflow.sdk.license.LicenseException;

/**
 * <code>public abstract class AbstractComposer</code>
 * <p>What the equation and document composers share: the image options with their checks, the
 * last message and the log file, the options file, the licence, and the drawing and writing of
 * equation images. A setter that refuses a value leaves a message naming it and throws
 * IllegalArgumentException.</p>
 */
public abstract class AbstractComposer
{
    private String lastMessage = "";
    private String license = "";
    private boolean licensed = false;

    private String foreground = "black";
    private String background = "white";
    private int pointSize = 12;
    private int dpi = 96;
    private int breakWidth = 0;
    private int padding = 0;
    private String fontMapping = "";
    private String fontFamily = null;
    private String imageType = "gif";
    private String verbosity = "normal";
    private String logFile = "";
    private String imageFolder = "";
    private String imageName = "equation";

    // Messages

    public String GetLastMessage() { return lastMessage; }

    public void ClearLastMessage() { lastMessage = ""; }

    /** Leaves a message, whatever the verbosity, and appends it to the log file when one is set. */
    void error(String message)
    {
        lastMessage += message + "\n";
        if (logFile.length() > 0)
        {
            try
            {
                Writer w = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
                w.write(message + System.getProperty("line.separator"));
                w.close();
            }
            catch (IOException e)
            {
                System.err.println("Cannot write to log file " + logFile + ": " + e.getMessage());
            }
        }
    }

    /** Leaves a message unless the verbosity is mute. */
    void info(String message)
    {
        if (!verbosity.equals("mute"))
            error(message);
    }

    /** Leaves the message and throws it as an IllegalArgumentException. */
    void refuse(String message)
    {
        error(message);
        throw new IllegalArgumentException(message);
    }

    void refuse(String option, Object value, String allowed)
    {
        refuse("\"" + value + "\" is not a valid " + option + " value; " + allowed);
    }

    /** Leaves the message and gives an IOException to throw. */
    IOException ioError(String message, Exception cause)
    {
        message += ": " + cause.getMessage();
        error(message);
        return new IOException(message, cause);
    }

    // Licence

    /** Checks a licence file (mode 0 of the licence check); a refusal leaves its message. */
    public void SetLicense(String path) throws LicenseException
    {
        license = path;
        licensed = false;
        try
        {
            LicenseCheck.validate(path, 0);
            licensed = true;
        }
        catch (LicenseException e)
        {
            error(e.getMessage());
            throw e;
        }
    }

    public String GetLicense() { return license; }

    /** Called by the public generating methods before they do any work. */
    void checkLicense() throws LicenseException
    {
        if (!licensed)
        {
            String message = "No valid license has been set; a valid license file is needed to generate images.";
            error(message);
            throw new LicenseException(LicenseException.NOT_VALID, message);
        }
    }

    // Options

    public void SetForeground(String color)
    {
        if (ColorDictionary.resolveColor(color) == null)
            refuse("foreground", color, "the foreground must be a colour name such as black or red, or #rrggbb.");
        foreground = color;
    }

    public String GetForeground() { return foreground; }

    public void SetBackground(String color)
    {
        if (ColorDictionary.resolveColor(color) == null)
            refuse("background", color, "the background must be a colour name such as white or yellow, transparent, or #rrggbb.");
        background = color;
    }

    public String GetBackground() { return background; }

    public void SetPointSize(int size)
    {
        if (size <= 0)
            refuse("pointsize", Integer.valueOf(size), "the point size must be a positive whole number.");
        pointSize = size;
    }

    public int GetPointSize() { return pointSize; }

    public void SetDPI(int value)
    {
        if (value <= 0)
            refuse("dpi", Integer.valueOf(value), "the DPI must be a positive whole number.");
        dpi = value;
    }

    public int GetDPI() { return dpi; }

    public void SetBreakWidth(int width)
    {
        if (width < 0)
            refuse("breakwidth", Integer.valueOf(width), "the breakwidth must be 0 (no line breaking) or more pixels.");
        breakWidth = width;
    }

    public int GetBreakWidth() { return breakWidth; }

    public void SetPadding(int value)
    {
        if (value < 0)
            refuse("padding", Integer.valueOf(value), "the padding must be 0 or more pixels.");
        padding = value;
    }

    public int GetPadding() { return padding; }

    /**
     * Sets the font mapping file ("" for none). The value of its key 100 is the font family the
     * equations are drawn in.
     */
    public void SetFontMapping(String path)
    {
        String family = null;
        if (path.length() > 0)
        {
            try
            {
                // read as the sample program's getFontName reads it: split at the first '='
                for (String line : Files.readAllLines(new File(path).toPath(), Charset.defaultCharset()))
                {
                    int eq = line.indexOf('=');
                    if (family == null && eq >= 0 && eq < line.length() - 1 && line.substring(0, eq).equals("100"))
                        family = line.substring(eq + 1);
                }
            }
            catch (IOException e)
            {
                refuse("fontmapping", path, "the font mapping must be a readable file (" + e.getMessage() + ").");
            }
        }
        fontMapping = path;
        fontFamily = family;
    }

    public String GetFontMapping() { return fontMapping; }

    public void SetImageType(String type)
    {
        if (!"gif".equals(type) && !"png".equals(type))
            refuse("imagetype", type, "the image type must be gif or png.");
        imageType = type;
    }

    public String GetImageType() { return imageType; }

    public void SetVerbosity(String value)
    {
        if (!"mute".equals(value) && !"normal".equals(value) && !"debug".equals(value))
            refuse("verbosity", value, "the verbosity must be mute, normal or debug.");
        verbosity = value;
    }

    public String GetVerbosity() { return verbosity; }

    /** Sets the file every message is also appended to ("" for none). */
    public void SetLogFile(String path) { logFile = path; }

    public String GetLogFile() { return logFile; }

    public void SetImageFolder(String folder) { imageFolder = folder; }

    public String GetImageFolder() { return imageFolder; }

    public void SetImageName(String name) { imageName = name; }

    public String GetImageName() { return imageName; }

    // Options file

    /**
     * Reads a java.util.Properties XML options file and applies each key through its setter, so a
     * bad value is refused with its message.
     */
    public void ReadOptions(String path) throws IOException
    {
        Properties p = new Properties();
        try
        {
            InputStream in = new FileInputStream(path);
            try
            {
                p.loadFromXML(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw ioError("Cannot read options file " + path, e);
        }
        for (String key : p.stringPropertyNames())
            setOption(key, p.getProperty(key));
    }

    /** Saves every option (the licence is not one) as java.util.Properties XML. */
    public void SaveOptions(String path) throws IOException
    {
        try
        {
            OutputStream out = new FileOutputStream(path);
            try
            {
                options().storeToXML(out, "Composer options");
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            throw ioError("Cannot save options file " + path, e);
        }
    }

    /** The options by their lower-case names; subclasses add their own. */
    Properties options()
    {
        Properties p = new Properties();
        p.setProperty("foreground", foreground);
        p.setProperty("background", background);
        p.setProperty("pointsize", String.valueOf(pointSize));
        p.setProperty("dpi", String.valueOf(dpi));
        p.setProperty("breakwidth", String.valueOf(breakWidth));
        p.setProperty("padding", String.valueOf(padding));
        p.setProperty("fontmapping", fontMapping);
        p.setProperty("imagetype", imageType);
        p.setProperty("verbosity", verbosity);
        p.setProperty("logfile", logFile);
        p.setProperty("imagefolder", imageFolder);
        p.setProperty("imagename", imageName);
        return p;
    }

    /** Applies one option of an options file through its setter; unknown keys are ignored. */
    void setOption(String key, String value)
    {
        if (key.equals("foreground")) SetForeground(value);
        else if (key.equals("background")) SetBackground(value);
        else if (key.equals("pointsize")) SetPointSize(number(key, value));
        else if (key.equals("dpi")) SetDPI(number(key, value));
        else if (key.equals("breakwidth")) SetBreakWidth(number(key, value));
        else if (key.equals("padding")) SetPadding(number(key, value));
        else if (key.equals("fontmapping")) SetFontMapping(value);
        else if (key.equals("imagetype")) SetImageType(value);
        else if (key.equals("verbosity")) SetVerbosity(value);
        else if (key.equals("logfile")) SetLogFile(value);
        else if (key.equals("imagefolder")) SetImageFolder(value);
        else if (key.equals("imagename")) SetImageName(value);
    }

    int number(String key, String value)
    {
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            refuse(key, value, "a whole number is needed.");
            return 0;
        }
    }

    // Drawing

    /** Draws an equation with the options in force; a failure leaves its message. */
    EquationImage draw(String mathml, Map<String, OperatorProperty> operators)
    {
        try
        {
            return EquationImage.draw(mathml, pointSize, dpi, foreground, background, fontFamily, padding, breakWidth, operators);
        }
        catch (Exception e)
        {
            refuse("The equation could not be drawn: " + e.getMessage());
            return null;
        }
    }

    /** The file of an image in the image folder; "" or "./" is the working directory. */
    File imageFile(String fileName)
    {
        if (imageFolder.trim().equals("") || imageFolder.trim().equals("./"))
            return new File(fileName);
        return new File(imageFolder, fileName);
    }

    /**
     * Writes an image with ImageIO in the image type; with verbosity debug it leaves a line. A gif
     * keeps a single transparent colour, so each of its pixels is first made fully opaque (alpha
     * of half or more) or fully transparent; a png keeps its alpha.
     */
    void write(EquationImage image, File file) throws IOException
    {
        BufferedImage out = image.getImage();
        if (imageType.equals("gif"))
        {
            out = new BufferedImage(out.getWidth(), out.getHeight(), BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < out.getHeight(); y++)
                for (int x = 0; x < out.getWidth(); x++)
                {
                    int argb = image.getImage().getRGB(x, y);
                    out.setRGB(x, y, (argb >>> 24) >= 128 ? argb | 0xFF000000 : 0);
                }
        }
        try
        {
            ImageIO.write(out, imageType, file);
        }
        catch (IOException e)
        {
            throw ioError("Cannot write image file " + file.getPath(), e);
        }
        if (verbosity.equals("debug"))
            error("Wrote " + file.getPath() + " (" + image.getWidth() + " x " + image.getHeight() + " pixels, ascent " + image.getAscent() + ")");
    }
}
