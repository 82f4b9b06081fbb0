/*
 * Keeps global help settings in static fields and opens help for the editor in one of three modes:
 * JavaHelp from a help set on the class path, an HTML help frame, or a single URL shown in the
 * applet's browser or the desktop browser. setEditorType must come before setHelpType. setHelpType
 * then picks a default HTML path, splits the help file path into helpURL and helpFileName through
 * setHelpFilePath, and builds the topic map for that editor type. Topic lookups join helpURL with
 * a relative reference from that map. launchHelp reads this state on every call, loads JavaHelp
 * lazily and, for one product, falls back to HTML help when the help set cannot be loaded. Helpers
 * convert between file paths, file URLs and quoted Windows paths, and getWinDefaultBrowser reads
 * the default browser command from the Windows registry.
 */
package welmefen.util;

import com.dessci.koij.SystemInfo;

import java.applet.AppletContext;
import java.awt.Desktop;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import netscape.security.PrivilegeManager;

import welmefen.app.EditorPanel;
import welmefen.constants.InfoConstants;
import welmefen.resources.Messages;

public class HelpInfo
{
	/**
	 * Base that topic references are appended to. Non-exact setHelpURL makes it end with "/", so
	 * getAbsoluteTopicURL can join a relative topic directly. It starts empty, so an absolute
	 * topic URL is just the relative one until a base is set.
	 */
	private static String helpURL = "";
	/**
	 * Only stored and returned; nothing in this class reads it to launch help.
	 */
	private static String helpExe = null;
	/**
	 * Appended to an installation directory by setHelpURLFromInstallDir; empty means the help sits
	 * directly in that directory.
	 */
	private static String pathFromInstallDir = "";
	private static String promptForInstallDir = "installation";
	/**
	 * Last non-null value given to setHelpFilePath, kept whole even though that setter also splits
	 * it into helpFileName and helpURL.
	 */
	private static String helpFilePath = "";
	private static String helpFileName = "";
	/**
	 * Maps topic keys to relative references. Until setTopicMap or setHelpType installs a map it
	 * is null, and every topic lookup yields "".
	 */
	private static Hashtable<String, String> topicMap = null;
    
	public static final String ERR_NOHELP = Messages.getString("The help files cannot be found. Contact Design Science support at support@dessci.com for assistance.");

    public static final int JAVA_HELP = 0;     // app or applet to use JavaHelp system
    public static final int HTML_HELP = 1;     // app or applet to spawn browser to show HTML help
    public static final int SINGLE_URL = 2;    // single URL to be used directly for /all/ reference
    /**
     * One of JAVA_HELP, HTML_HELP or SINGLE_URL. launchHelp can switch it from JAVA_HELP to
     * HTML_HELP at run time.
     */
    private static int helpTYPE = JAVA_HELP;
    
    public static final String DEFAULT_JAVAHELP = "help/SDK_JavaHelp.hs";
    public static final String DEFAULT_SIMPLE_HTMLHELP = "../../docs/help/html/simple/index.htm";
    public static final String DEFAULT_STYLE_HTMLHELP = "../../docs/help/html/style/index.htm";
    public static final String DEFAULT_STRUCTURE_HTMLHELP = "../../docs/help/html/structure/index.htm";
    // make defaultHTMLPath non-final so we can adjust for the default editor type
    public static String defaultHTMLPath = DEFAULT_STYLE_HTMLHELP;

    public static final int SIMPLE = 0;
    public static final int STYLE = 1;
    public static final int STRUCTURE = 2;
    /**
     * -1 means no editor type is set; setHelpType then stores only the help type and configures no
     * path or topic map.
     */
    private static int editorTYPE = -1;

    // constants and strings used to determine default browser using Windows registry query
    private static final String REGQUERY_UTIL = "reg query ";
    /**
     * Marks a string value in reg query output; getWinDefaultBrowser reads the browser command
     * from the text after it.
     */
    private static final String REGSTR_TOKEN = "REG_SZ";
    /**
     * Asks the registry for the default command used to open http links.
     */
    private static final String DEFAULT_BROWSER = REGQUERY_UTIL + "\"HKCR\\HTTP\\shell\\open\\command\"";
    
    /**
     * Created lazily by getJavaHelpObject or by the first JavaHelp launch. It stays null when the
     * help set resource is not on the class path.
     */
    private static JavaHelp javaHelpObject;
    private static Desktop desktopObject;
    private static String javaHelpSet = DEFAULT_JAVAHELP;
    private static EditorPanel editorPanel;
    /**
     * Set once a JavaHelp load has run without throwing, so launchHelp does not look the help set
     * up again. It is also set when falling over to HTML help.
     */
    private static boolean isHelpInitialized = false;

    /**
     * Returns the location of the JavaHelp Help Set File (.hs)
     */
    public static String getJavaHelpSet()
    {
        return javaHelpSet;
    }
    
    /**
     * Sets the location of the JavaHelp Help Set File (.hs);if this method is not called it is set to:
     * "help/SDK_JavaHelp.hs"
     */
    public static void setJavaHelpSet(String pJavaHelpSet)
    {
        javaHelpSet = pJavaHelpSet;
    }

   /**
    * Sets the base to find help files relative to. Goes with getAbsoluteTopicURL(String)
    */
	public static void setHelpURL(String url)
	{
       setHelpURL(url, false);
	}
    
    public static void setHelpURL(String url, boolean exactFormat)
    {
        // Exact format stores the string as given, with no file URL conversion and no added
        // trailing slash.
        if (exactFormat)
            helpURL = url;
        else
        {
            // anything not starting with "http" is treated as a file location
            // and converted to a file URL
            if (url.toLowerCase().startsWith("http"))
                helpURL = url;
            else
                helpURL = convertToURL(url);
            
            if (!helpURL.endsWith("/"))
                helpURL = helpURL + "/";
        }
    }
	
    // proper format URL up through directory not including filename
	public static String getHelpURL()
	{
		return helpURL;
	}

    // proper format URL with filename reference
    public static String getHelpFilePath()
    {
        return helpFilePath;
    }

    // setter used to break into file name and remainder and reset the "helpURL"
    public static void setHelpFilePath(String pHelpFilePath)
    {
        if (pHelpFilePath != null)
        {
            if (pHelpFilePath.startsWith("www"))
                setHelpURL("http://" + pHelpFilePath, true);
            else if (pHelpFilePath.startsWith("http"))
                setHelpURL(pHelpFilePath, true);
            else
            {
                int sep = pHelpFilePath.lastIndexOf('/');
                
                if (sep == -1)
                    sep = pHelpFilePath.lastIndexOf('\\');
                    
                // With no separator the whole path is a file name, and helpURL is left as it was.
                if (sep == -1)  // still
                    setHelpFileName(pHelpFilePath);
                else
                {
                    setHelpFileName(pHelpFilePath.substring(sep + 1, pHelpFilePath.length()));
                    setHelpURL(pHelpFilePath.substring(0, sep));
                }
            }
            helpFilePath = pHelpFilePath;
        }
    }
    
    public static String getHelpFileName()
    {
        return helpFileName;
    }

    public static void setHelpFileName(String pHelpFileName)
    {
        helpFileName = pHelpFileName;
    }
    
	public static void setHelpExecutable(String exe)
	{
		helpExe = exe;
	}	
	public static String getHelpExecutable() 
	{
		return helpExe;
	}

    public static void setInstallDirOffset(String relativeURL)
    {
        pathFromInstallDir = relativeURL;
    }
    
    public static String getInstallDirOffset()
    {
        return pathFromInstallDir;
    }
    
    public static void setInstallDirPrompt(String prompt)
    {
        promptForInstallDir = prompt;
    }
    
    public static String getInstallDirPrompt()
    {
        return promptForInstallDir;
    }

    public static void setHelpURLFromInstallDir(String installDir)
    {
        // Appending FILE_SEPARATOR first keeps the offset from being glued onto the last directory
        // name.
        if (!installDir.endsWith(ApplicationInfo.FILE_SEPARATOR))
            installDir = installDir + ApplicationInfo.FILE_SEPARATOR;
            
        installDir = installDir + pathFromInstallDir;
        File f = new File(installDir);
        // When the combined directory does not exist, helpURL is left unchanged.
        if (f.exists())
        {
            installDir = installDir.replace(ApplicationInfo.FILE_SEPARATOR.charAt(0), '/');
            
            if (!installDir.startsWith("/"))
                installDir = "/" + installDir;
            
	        setHelpURL("file://" + installDir);
        }
    }
    
    
   /**
    * Returns the location of the html reference document for a specified topic
    * using the internal map of topic key - relative SystemID associations
    */
	public static String getRelativeTopicURL(String key)
	{
        String ref = "";
        // An unset map and an unknown key both give "", so callers get the bare base URL rather
        // than null.
        if (topicMap != null)
            ref = topicMap.get(key);
        
        if (ref == null)
            return "";

        // Stored references may contain the FILE_SEPARATOR character, which becomes '/' for use in
        // a URL.
        ref = ref.replace(ApplicationInfo.FILE_SEPARATOR.charAt(0), '/');
	    return ref;
	}
    
    public static String getAbsoluteTopicURL(String key)
    {          
        // Relies on helpURL ending in "/". After an exact-format setHelpURL without one, the two
        // parts are joined directly.
        return helpURL + getRelativeTopicURL(key);
    }

    public static String getAbsoluteTopicURL()
    {          
        return helpURL + getHelpFileName() ;
    }

    public static void setTopicMap(Hashtable<String, String> map)
    {
        topicMap = map;
    }

    // converts a file URL into a quoted Windows path with spaces decoded
    public static String convertURL(String url)
    {
        String file = "";
        int index;
        if (url.toLowerCase().indexOf("file:///") > -1)
            file = url.substring(8);
        else if (url.toLowerCase().indexOf("file:") > -1)
            file = url.substring(5);
            
        index = file.indexOf("%20");
        
        // Searching again from index works because the three-character escape has become a single
        // space.
        while (index > -1)
        {
            file = file.substring(0, index) + " " + file.substring(index + 3);
            index = file.indexOf("%20", index);
        }
        
        file = "\"" + file.replace('/', '\\') + "\"";
        return file;
    }
    
    public static String convertToURL(String filepath)
    {
        String url = "";
        
        // Web URLs pass through, apart from space escaping and separator replacement below.
        if (!filepath.toLowerCase().startsWith("http"))
        {
            if (!filepath.toLowerCase().startsWith("file:"))
            {
                if (filepath.startsWith("/"))
                    filepath = filepath.substring(1);
                    
                url = "file:///" + filepath;
            }
            else if (!filepath.toLowerCase().startsWith("file:///"))
            {
                if (filepath.toLowerCase().startsWith("file:/"))
                    url = "file:///" + filepath.substring(6);
                else    // must need three slashes after file
                    url = "file:///" + filepath.substring(5);
            }
            else
                url = filepath;
        }
        else
            url =  filepath;
            
        int index = url.indexOf(" ");
        // Restarting the search at index moves past each replacement, because the character there
        // is now '%' rather than a space.
        while (index > -1)
        {
            url = url.substring(0, index) + "%20" + url.substring(index + 1);
            index = url.indexOf(" ",index);  
        }
        
        // Runs on the whole string, so a web URL is changed too if it contains the FILE_SEPARATOR
        // character.
        url = url.replace(ApplicationInfo.FILE_SEPARATOR.charAt(0), '/');
        
        return url;
    }
    
    public static JavaHelp getJavaHelpObject()
    {
        // create the JavaHelp object lazily on first request
        if (javaHelpObject == null)
        {
            try
            {
                ClassLoader cl = HelpInfo.class.getClassLoader();
                // Looked up with this class's loader, so javaHelpSet is a class path name such as
                // the default "help/SDK_JavaHelp.hs".
                URL hsURL = cl.getResource(javaHelpSet);
                if (hsURL != null)
                {
                    // Inside an applet the applet owns the help; otherwise the editor panel does.
                    if (editorPanel != null && editorPanel.getOwnerApplet() != null)
                        javaHelpObject = new JavaHelp(editorPanel.getOwnerApplet(), javaHelpSet);
                    else
                        javaHelpObject = new JavaHelp(editorPanel, javaHelpSet);
                        
                }
                // Also reached when the resource is missing, so launchHelp will not look again. An
                // exception skips this, leaving both fields as they were, so the next call
                // retries.
                isHelpInitialized = true;
            }
            catch (Exception e) {}
        }
            
        return javaHelpObject;
    }

    public static Desktop getDesktopObject()
    {
        // construct the object only when not running inside an applet
        if (desktopObject == null && 
            (editorPanel == null || editorPanel.getOwnerApplet() == null))
        {
            desktopObject = Desktop.getDesktop();
        }
            
        return desktopObject;
    }

    public static int getEditorType()
    {
        return editorTYPE;
    }

    public static void setEditorType(int pEditorTYPE)
    {
        editorTYPE = pEditorTYPE;
    }

    public static int getHelpType()
    {
        return helpTYPE;
    }

    public static void setHelpType(int pHelpTYPE)
    {
        setHelpType(pHelpTYPE, null);
    }
        
    public static void setHelpType(int pHelpTYPE, String pHelpFilePath)
    {
        // The help type is always stored. The rest runs only after setEditorType has given a type,
        // so the order of these two calls matters.
        helpTYPE = pHelpTYPE;
        
        // get the filePath for the editorType in order to store in case used
        if (editorTYPE != -1)
        {
            // defaultHTMLPath must be chosen before getJarHTMLHelp below looks it up. An editor
            // type other than SIMPLE, STYLE or STRUCTURE leaves it unchanged and builds no topic
            // map.
            if (helpTYPE == HTML_HELP)
            {
                // set the default HTMLHelp so link is correct for editorTYPE
                switch (editorTYPE)
                {
                    case SIMPLE:
                        defaultHTMLPath = DEFAULT_SIMPLE_HTMLHELP;
                        break;
                    case STYLE:
                        defaultHTMLPath = DEFAULT_STYLE_HTMLHELP;
                        break;
                    case STRUCTURE:
                        defaultHTMLPath = DEFAULT_STRUCTURE_HTMLHELP;
                        break;
                }
            }
            
            // An explicit path wins. Otherwise the class path copy of defaultHTMLPath is used, and
            // when that is missing, setHelpFilePath(null) changes nothing.
            if (pHelpFilePath != null)
                setHelpFilePath(pHelpFilePath);
            else    // find it from configuration of classloader
            {
                URL help = getJarHTMLHelp();
                if (help != null)
                    setHelpFilePath(help.getPath());
                else
                    setHelpFilePath(null);
            }
                
            // call the appropriate topic map setter based on the type of editor
            if (helpTYPE == HelpInfo.HTML_HELP)
            {
                switch (editorTYPE)
                {
                    case SIMPLE:
                        setSimpleHelpTable();
                        break;
                    case STYLE:
                        setStyleHelpTable();
                        break;
                    case STRUCTURE:
                        setStructureHelpTable();
                        break;
                }
            }
        }
    }
    
    // function to call "reg query" from the command line to get the default browser
    public static String getWinDefaultBrowser()
    {
        try
        {	Process process = Runtime.getRuntime().exec(DEFAULT_BROWSER);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                                                        process.getInputStream()));
            // read the registry output into one buffer of up to 1000 characters
            char[] c = new char[1000];
            // A single read fills at most 1000 characters and may return fewer; the rest of the
            // array stays as zero characters.
            try
            {
                in.read(c);
            }
            finally
            {
                // Closing the reader and destroying the process in finally ensures both happen
                // even if the read throws.
                in.close();
                process.destroy();
            }
            
            String browserPath = new String(c);
            
            int p = browserPath.indexOf(REGSTR_TOKEN);
            if (p == -1)
                return null;	// web browser not found by viewing registry values
                
            // Example: if the text after the token is a tab and then "C:\B\b.exe" "%1" with its
            // quotes, "exe" is found at 9. substring(1, 12) drops the tab and keeps text through
            // "exe", and removing the leading quote gives C:\B\b.exe.
            browserPath = browserPath.substring(p + REGSTR_TOKEN.length(), browserPath.length());
            // Only all-lowercase or all-uppercase extensions are found; a mixed case such as "Exe"
            // leads to null.
            p = browserPath.indexOf("exe");
            if (p == -1)
                p = browserPath.indexOf("EXE");
                
            if (p == -1)
                return null;	// web browser not found
            
            // '+3' means including the 'exe'
            browserPath = browserPath.substring(1, p + 3);
            p = browserPath.indexOf("\"");
            if (p == 0)
                browserPath = browserPath.substring(1, browserPath.length());
            
            return browserPath;
        }
        catch (Exception e){ return null; }
    }
    
    public static URL getJarHTMLHelp()
    {
        // Returns null when the class loader has no resource at defaultHTMLPath, which setHelpType
        // checks before using the path.
        return HelpInfo.class.getClassLoader().getResource(defaultHTMLPath);
    }
    
    // setup the topic map used as the URL for the initial home file and the reference for topic linking
    private static void setSimpleHelpTable()
    {
        // Only the main topic exists here, so every other key gives "" for this editor type.
        String helpFile = getHelpFileName();
        Hashtable<String, String> docsRefs = new Hashtable<String, String>(5);
        docsRefs.put("EditorMain", helpFile);
        setTopicMap(docsRefs);
    }

    private static void setStyleHelpTable()
    {
        String helpFile = getHelpFileName();
        Hashtable<String, String> docsRefs = new Hashtable<String, String>(20);
        docsRefs.put("EditorMain", helpFile);
        // Other topics are separate files relative to helpURL; only the main entry follows
        // helpFileName.
        docsRefs.put("GeneralPreference", "hlpCustEditingBehavior.htm");
        docsRefs.put("CommonProp", "hlpCommonAttr.htm");
        docsRefs.put("ActionProp", "hlpActionProp.htm");
        docsRefs.put("FontProp", "hlpFontProp.htm");
        docsRefs.put("OpProp", "hlpOperatorProp.htm");
        docsRefs.put("LayoutProp", "hlpLayoutProp.htm");
        docsRefs.put("MatrixProp", "hlpTableProp.htm");
        docsRefs.put("InsertSymbol", "hlpInsertSymbol.htm");
        docsRefs.put("InsertAction", "hlpInsertActions.htm");
        docsRefs.put("InsertMatrix", "hlpInsertTable.htm");
        docsRefs.put("InsertMMultiscripts", "hlpInsertScripts.htm");
        docsRefs.put("InsertMSpace", "hlpMSpaceProp.htm");
        docsRefs.put("MSpaceProp", "hlpMSpaceProp.htm");
        docsRefs.put("CommonAtt", "hlpCommonAttr.htm");
        setTopicMap(docsRefs);
    }

    private static void setStructureHelpTable()
    {
        String helpFile = getHelpFileName();
        Hashtable<String, String> docsRefs = new Hashtable<String, String>(20);
        docsRefs.put("Welcome", helpFile);
        docsRefs.put("EditorMain", helpFile);
        // Every topic is an anchor within the one help file, and some keys share an anchor, such
        // as MatrixProp and InsertMatrix.
        docsRefs.put("CommonProp", helpFile + "#o8298");
        docsRefs.put("ActionProp", helpFile + "#o8297");
        docsRefs.put("FontProp", helpFile + "#o8317");
        docsRefs.put("OpProp", helpFile + "#o8292");
        docsRefs.put("LayoutProp", helpFile + "#o8294");

        docsRefs.put("MatrixProp", helpFile + "#o8295");
        docsRefs.put("MSpaceProp", helpFile + "#o8296");

        docsRefs.put("GeneralPreference", helpFile + "#o8285");
        docsRefs.put("InsertSymbol", helpFile + "#o8286");
        docsRefs.put("InsertMatrix", helpFile + "#o8295");
        docsRefs.put("InsertMMultiscripts", helpFile + "#o8315");
        docsRefs.put("InsertMSpace", helpFile + "#o8296");
        docsRefs.put("CustomizeToolbar", helpFile + "#o8318");
        docsRefs.put("ManageFontStyles", helpFile + "#o8320");

        setTopicMap(docsRefs);
    }

   /**
    * Sets the editor panel used as the help owner and as the parent for error dialogs.
    */
	public static void setEditorPanel(EditorPanel ep)
	{
		editorPanel = ep;
	}
    
    public static void launchHelp(String javaHelpID, String htmlHelpID)
    {
        // With no parent window, error dialogs fall back to the editor panel.
        launchHelp(null, javaHelpID, htmlHelpID);
    }
    
    public static void launchHelp(Window parentWindow, String javaHelpID, String htmlHelpID)
    {
        // JavaHelp functions #1
        if (helpTYPE == JAVA_HELP && !isHelpInitialized)
        {
            try
            {
                ClassLoader cl = HelpInfo.class.getClassLoader();
                URL hsURL = cl.getResource(javaHelpSet);
                if (hsURL != null)
                {
                    if (editorPanel != null && editorPanel.getOwnerApplet() != null)
                        javaHelpObject = new JavaHelp(editorPanel.getOwnerApplet(), javaHelpSet);
                    else
                        javaHelpObject = new JavaHelp(editorPanel, javaHelpSet);
                        
                }
                isHelpInitialized = true;
            }
            catch (Exception e) {}

            // for the SDK, fail over to the HTML versions if JavaHelp is not initialized
            if (((javaHelpObject == null || !javaHelpObject.isHelpSetLoaded())&&
                 DSIProductInfo.getProduct() == InfoConstants.MATHFLOW_SDK))
            {
                helpTYPE = HTML_HELP;
                htmlHelpID = "EditorMain";
                isHelpInitialized = true;
            }
        }
        
        // JavaHelp functions
        if (helpTYPE == JAVA_HELP)
        {
            if (javaHelpObject != null && javaHelpObject.isHelpSetLoaded())
            {
                try
                {
                    // Any exception from showID is printed and turned into the no-help dialog.
                    javaHelpObject.showID(javaHelpID, "javax.help.MainWindow", "Main_Window", parentWindow);
                }
                catch (Exception ee)
                {
                    System.err.println(Messages.getString("Problem opening help:") + ee);
                    displayErrorMessage(parentWindow, ERR_NOHELP);
                }
            }
            else
                displayErrorMessage(parentWindow, ERR_NOHELP);
        
        // HTML Help classloader specifier
        }
        else if (helpTYPE == HTML_HELP)
        {
            String helpPath = expandRelative(helpFilePath);
            setHelpFilePath(helpPath);
            new HelpFrame(editorPanel, parentWindow, htmlHelpID);
        }
        // HTML Help HTML_URL specifier
        else if (helpTYPE == SINGLE_URL)
        {
            if (helpFilePath != null)
            {
                URL url = null;

                // An absolute URL is used as is. A malformed one is resolved against the applet or
                // code location, and the resolved string replaces helpFilePath.
                try
                {
                    url = new URL(helpFilePath);
                }
                catch (MalformedURLException mue)
                {
                    String relPath = expandRelative(helpFilePath);
                    setHelpFilePath(relPath);
                    
                    try
                    {
                        url = new URL(relPath);
                    }
                    catch (MalformedURLException mue2)
                    {
                        displayErrorMessage(parentWindow, Messages.getString("The Help URL is malformed."));
                        return;
                    }
                }
                
                if (editorPanel != null && editorPanel.getOwnerApplet() != null)
                {
                    // In an applet, the page opens through the hosting browser in a new window
                    // named "_blank".
                    AppletContext appletContext = editorPanel.getOwnerApplet().getAppletContext();
                    
                    // The privilege request happens only for the JVM vendor string checked here.
                    // If it fails, a message is printed and showDocument is still tried.
                    if (SystemInfo.JAVA_VENDOR.indexOf("netscape") != -1) 
                    { 
                        try
                        { 
                            PrivilegeManager.enablePrivilege("UniversalConnect"); 
                        }
                        catch(Exception e)
                        { 
                            System.out.println(Messages.getString("Couldn't get permission for URL connect")); 
                        } 
                    }
                    
                    appletContext.showDocument(url, "_blank");
                }
                // Application context
                else
                {
                    // invoke target browser platform independently to show help page
                    try
                    {
                        // The string from URL.toString can still fail as a URI, for example with
                        // an unescaped space. That failure and any browse IOException are shown as
                        // dialogs.
                        getDesktopObject().browse(new URI(url.toString()));
                    }
                    catch (URISyntaxException e)
                    {   // display the error to the user
                        displayErrorMessage(parentWindow, e.getMessage());
                    }
                    catch (IOException e)
                    {
                        displayErrorMessage(parentWindow, e.getMessage());
                    }
                }           // end else application context
            }               // end if helpFilePath != null
            else
            {
                String message = Messages.getString("The Help URL is not specified or malformed.");
                displayErrorMessage(parentWindow, message);
            }
        }
    }
    
    // resolve a relative path against the applet document base or the EditorPanel code source
    private static String expandRelative(String helpPath)
    {
        // If a relative path, then try to resolve the path
        URL url = null;
        try
        {
            // An absolute URL is only normalized through toString.
            url = new URL(helpPath);
            helpPath = url.toString();
        }
        catch (MalformedURLException mue)
        {
            try
            {
                // editorPanel must be set before a relative path is expanded. The path resolves
                // against the applet's document base, or else against the location the editor
                // panel's class was loaded from. Example: "../help/h.htm" against
                // "file:/opt/app/lib/e.jar" gives "file:/opt/app/help/h.htm".
                if (editorPanel.getOwnerApplet() != null)
                {
                    url = new URL(editorPanel.getOwnerApplet().getDocumentBase(), helpPath);
                    helpPath = url.toString();
                }
                else
                {
                    URL context = editorPanel.getClass().getProtectionDomain().getCodeSource().getLocation();
                    url = new URL(context, helpPath);
                    helpPath = url.toString();
                }
            }
            catch (MalformedURLException mue2)
            {
                // When resolution also fails, the path comes back unchanged.
                return helpPath;
            }
        } 

        return helpPath;
    }
    
    private static void displayErrorMessage(Window directParent, String message)
    {
        // Without a parent window, the dialog uses the editor panel as its parent.
        if (directParent != null)
        {
            JOptionPane.showMessageDialog(directParent,
                                            message,
                                            Messages.getString("Error"),
                                            JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            JOptionPane.showMessageDialog(editorPanel,
                                            message,
                                            Messages.getString("Error"),
                                            JOptionPane.ERROR_MESSAGE);
        }
    }
}
