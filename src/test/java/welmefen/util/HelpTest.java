/*
 * Checks HelpInfo.launchHelp for each configured help type. JavaHelp opens a JHelp viewer on the
 * topic's page. The simple editor's HTML help opens a HelpFrame on a relative path, on a web
 * address served by a local HttpServer, or on a no-help message where there is no page. HelpInfo
 * is configured through static setters before each launch; launch queues the call on the event
 * thread and waits for it, and showing then looks for the viewer among the showing windows.
 */
package welmefen.util;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import javax.help.JHelp;
import javax.swing.SwingUtilities;

import org.junit.After;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

import welmefen.app.EditorPanel;

/** Editor help as the configuration says: JavaHelp topics, the simple editor's HTML help, no help. */
public class HelpTest
{
    @After
    public void closeWindows()
    {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /**
     * Calls launchHelp on the event thread, as the editor's Help command does, and waits until it
     * is done or shows its error box (a modal box keeps handling events; closeWindows ends it).
     */
    private static void launch(final String javaHelpID, final String htmlHelpID) throws Exception
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { HelpInfo.launchHelp(null, javaHelpID, htmlHelpID); }
        });
        // The empty task runs only after launchHelp, queued ahead of it, has returned or is
        // blocked in a modal box that keeps handling events.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }

    private static <T> T find(Component c, Class<T> type)
    {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                T t = find(child, type);
                if (t != null)
                    return t;
            }
        return null;
    }

    private static <T> T showing(Class<T> type)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && find(w, type) != null)
                return find(w, type);
        return null;
    }

    private static String read(URL url) throws Exception
    {
        InputStream in = url.openStream();
        // The \A delimiter makes next() return the whole stream as one token; ISO-8859-1 maps
        // every byte to a character, so no input fails to decode.
        try { return new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next(); }
        finally { in.close(); }
    }

    @Test
    public void javaHelpShowsEditorAndPreferencesTopics() throws Exception
    {
        // A help set that does not load gives a JavaHelp whose isHelpSetLoaded is false.
        assertFalse(new JavaHelp((EditorPanel) null, "help/none.hs").isHelpSetLoaded());

        HelpInfo.setEditorPanel(new EditorPanel("Test"));
        HelpInfo.setHelpType(HelpInfo.JAVA_HELP);
        // Each row holds a topic ID, the page file expected for it, and a text expected on that
        // page.
        String[][] topics = { { "EditorMain", "EditorMain.htm", "Editing an Equation" },
                              { "O8329", "GeneralPreferences.htm", "General Editing Preferences" } };
        for (String[] t : topics)
        {
            launch(t[0], "EditorMain");
            JHelp viewer = showing(JHelp.class);
            assertNotNull(t[0], viewer);
            // The viewer sits on the requested ID, and its page path ends in help/ followed by the
            // expected file.
            assertEquals(t[0], viewer.getModel().getCurrentID().id);
            URL page = viewer.getModel().getCurrentURL();
            assertTrue(page.toString(), page.getPath().endsWith("help/" + t[1]));
            assertTrue(read(page).contains(t[2]));
        }
    }

    /** Configures HTML help for the simple editor with path, as its window does, and launches it. */
    private static HelpFrame launchSimpleHTMLHelp(String path) throws Exception
    {
        HelpInfo.setEditorPanel(new EditorPanel("Test"));
        HelpInfo.setEditorType(HelpInfo.SIMPLE);
        HelpInfo.setHelpType(HelpInfo.HTML_HELP, path);
        launch("EditorMain", "EditorMain");
        HelpFrame frame = showing(HelpFrame.class);
        assertNotNull(frame);
        return frame;
    }

    @Test
    public void htmlHelpOfSimpleEditorDemoShowsItsPage() throws Exception
    {
        HelpFrame frame = launchSimpleHTMLHelp("../docs/help/html/simple/index.htm");
        // The relative path resolves against the location of EditorPanel's code source, so the
        // expected URL is built the same way.
        URL expected = new URL(EditorPanel.class.getProtectionDomain().getCodeSource().getLocation(),
                               "../docs/help/html/simple/index.htm");
        assertEquals(expected.getPath(), frame.pane.getPage().getPath());
        // The page may load asynchronously, so the text is polled up to 100 times at 50 ms, about
        // five seconds in all.
        for (int i = 0; i < 100 && !frame.pane.getText().contains("Simple Editor"); i++)
            Thread.sleep(50);
        assertTrue(frame.pane.getText(), frame.pane.getText().contains("Simple Editor"));
    }

    @Test
    public void htmlHelpAtAWebAddressLoadsFromThatServer() throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/help/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException
            {
                byte[] page = "<html><body>Web Help</body></html>".getBytes("ISO-8859-1");
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                // The declared length matches the bytes written next.
                exchange.sendResponseHeaders(200, page.length);
                OutputStream out = exchange.getResponseBody();
                out.write(page);
                out.close();
            }
        });
        server.start();
        try
        {
            String address = "http://localhost:" + server.getAddress().getPort() + "/help/";
            HelpFrame frame = launchSimpleHTMLHelp(address);
            assertTrue(frame.pane.getPage().toString().startsWith(address));
            for (int i = 0; i < 100 && !frame.pane.getText().contains("Web Help"); i++)
                Thread.sleep(50);
            assertTrue(frame.pane.getText(), frame.pane.getText().contains("Web Help"));
        }
        finally
        {
            // Stopped in finally, so the server shuts down even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void htmlHelpWhereNoneExistsShowsNoHelpMessage() throws Exception
    {
        HelpFrame frame = launchSimpleHTMLHelp("../nohelp/index.htm");
        // Where the path has no page, the frame's document holds the ERR_NOHELP text.
        assertEquals(HelpInfo.ERR_NOHELP,
                     frame.pane.getDocument().getText(0, frame.pane.getDocument().getLength()).trim());
    }
}
