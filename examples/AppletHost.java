/*
 * Runs an applet named on the command line inside a JFrame that acts as both its stub and its
 * context. main creates the applet by reflection. The constructor turns the remaining name=value
 * arguments into parameters, installs itself as the stub and lays out the applet above a status
 * label. main then shows the frame and calls init and start. Closing the window disposes the
 * frame, and the windowClosed listener stops and destroys the applet and ends the JVM.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Example host for the sample applets, since Java ships no applet viewer any more. It does the
 * browser's part and no more: the applet gets a stub and a context, sits in a window with a status
 * line under it, and is started and stopped with the window.
 * <p>
 * Usage: <code>java AppletHost ClassName [name=value ...]</code>
 */
public class AppletHost extends JFrame implements AppletStub, AppletContext
{
    private static final long serialVersionUID = 1L;

    private final Applet applet;
    /**
     * Applet parameters from the command line, looked up by exact name in getParameter; a missing
     * name gives null.
     */
    private final Map<String, String> params = new HashMap<String, String>();
    /**
     * Starts as a single space rather than empty, as showStatus also does for empty text, so the
     * label keeps its line height.
     */
    private final JLabel status = new JLabel(" ");

    public AppletHost(Applet applet, String[] args)
    {
        super(applet.getClass().getSimpleName());
        this.applet = applet;
        // Starts at 1 because args[0] is the applet class name.
        for (int i = 1; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            // eq > 0 skips arguments without '=' and those with an empty name. For example
            // "speed=5" maps speed to "5", "=x" is dropped, and a repeated name keeps its last
            // value.
            if (eq > 0)
                params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        applet.setStub(this);
        getContentPane().add(applet, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        // Disposing on close is what fires windowClosed below; without it the listener would not
        // run.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                AppletHost.this.applet.stop();
                AppletHost.this.applet.destroy();
                System.exit(0);
            }
        });
    }

    public static void main(String[] args) throws Exception
    {
        // The class must have an accessible no-argument constructor; with no arguments at all,
        // args[0] throws.
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        AppletHost host = new AppletHost(applet, args);
        host.setSize(600, 400);
        host.setVisible(true);
        applet.init();
        applet.start();
        // Lays the frame out again after start, so components the applet added in init are sized.
        host.validate();
    }

    // AppletStub

    public boolean isActive()
    {
        // The applet counts as active exactly while the frame is shown.
        return isVisible();
    }

    public URL getDocumentBase()
    {
        try
        {
            // Both bases are the working directory as a file URL, so relative resource URLs
            // resolve against it.
            return new File(System.getProperty("user.dir")).toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            return null;
        }
    }

    public URL getCodeBase()
    {
        return getDocumentBase();
    }

    public String getParameter(String name)
    {
        return params.get(name);
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
        // Adds the status label's height so the applet area, not the whole frame, gets the
        // requested height.
        setSize(width, height + status.getHeight());
    }

    // AppletContext

    public AudioClip getAudioClip(URL url)
    {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url)
    {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name)
    {
        return null;
    }

    public Enumeration<Applet> getApplets()
    {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url)
    {
        showDocument(url, "_self");
    }

    /**
     * The target is ignored; every document opens in the desktop's browser, and any failure is
     * shown on the status line.
     */
    public void showDocument(URL url, String target)
    {
        try
        {
            Desktop.getDesktop().browse(url.toURI());
        }
        catch (Exception e)
        {
            showStatus(e.toString());
        }
    }

    public void showStatus(String text)
    {
        status.setText(text == null || text.length() == 0 ? " " : text);
    }

    public void setStream(String key, InputStream stream)
    {
    }

    public InputStream getStream(String key)
    {
        return null;
    }

    public Iterator<String> getStreamKeys()
    {
        return Collections.<String>emptyList().iterator();
    }
}
