/*
 * Drives the demo editor applications through their File menu, where item 0 opens and item 1
 * saves. The menu actions wait in a dialog until it is answered, so choose and closeMessage start
 * Swing timers before each click. Each timer fires on the event thread, finds the showing
 * component, stops itself and answers it. One test round-trips a file with CRLF line endings; the
 * other checks that a failed save is reported to the user.
 */
package com.yourcompany.samplecode.editor;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EditorDemoFilesTest
{
    /**
     * A fresh folder for each test, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Picks the file in the demo's file chooser once it shows. */
    private static void choose(final File file)
    {
        // Fires every 100 ms on the event thread while the chooser is up, and stops at the first
        // showing chooser it finds.
        final Timer t = new Timer(100, null);
        t.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                for (Window w : Window.getWindows())
                {
                    // Only showing windows are searched, so a chooser window from an earlier step
                    // is not picked.
                    JFileChooser c = w.isShowing() ? find(w, JFileChooser.class) : null;
                    if (c != null)
                    {
                        t.stop();
                        // approveSelection closes the chooser as if its approve button had been
                        // pressed.
                        c.setSelectedFile(file);
                        c.approveSelection();
                    }
                }
            }
        });
        t.start();
    }

    /** Keeps the message of the first message box that shows, and closes it. */
    private static void closeMessage(final Object[] message)
    {
        final Timer t = new Timer(100, null);
        t.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                for (Window w : Window.getWindows())
                {
                    JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
                    if (pane != null)
                    {
                        t.stop();
                        // Stored in the caller's one-element array, which is read after
                        // invokeAndWait returns.
                        message[0] = pane.getMessage();
                        w.dispose();
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Depth-first search that returns c itself or the first matching descendant, or null if none
     * matches.
     */
    private static <T> T find(Component c, Class<T> type)
    {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * The timeout ends the test if a dialog is never answered and the click never returns.
     */
    @Test(timeout = 60000)
    public void openAndSaveMathMLFromTheFileMenu() throws Exception
    {
        final File in = tmp.newFile("in.mml");
        final File out = new File(tmp.getRoot(), "out.mml");
        // The input uses CRLF, yet the text area is expected to hold LF only, so line endings are
        // normalised on open.
        Files.write(in.toPath(), "<math>\r\n<mi>z</mi>\r\n</math>".getBytes("UTF-8"));
        final SimpleEditorDemoApplication app = new SimpleEditorDemoApplication();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                app.setSize(400, 300);
                app.setVisible(true);
                choose(in);
                app.getJMenuBar().getMenu(0).getItem(0).doClick();
                // This timer starts only after the open click has returned, so it cannot answer
                // the open chooser.
                choose(out);
                app.getJMenuBar().getMenu(0).getItem(1).doClick();
            }
        });
        assertEquals("<math>\n<mi>z</mi>\n</math>\n", find(app, JTextArea.class).getText());
        // The saved file is the text area's content plus one platform line separator, read back as
        // UTF-8.
        assertEquals("<math>\n<mi>z</mi>\n</math>\n" + System.getProperty("line.separator"),
                     new String(Files.readAllBytes(out.toPath()), "UTF-8"));
        app.dispose();
    }

    @Test(timeout = 60000)
    public void aSaveThatCannotOpenOrWriteTheFileIsShownToTheUser() throws Exception
    {
        // The first path lies in a folder that does not exist; writes to /dev/full fail on Linux.
        File[] unwritable = { new File(tmp.getRoot(), "missing/out.mml"), new File("/dev/full") };
        JFrame[] apps = { new SimpleEditorDemoApplication(), new StructureEditorDemoApplication(),
                          new StyleEditorDemoApplication() };
        for (final JFrame app : apps)
            for (final File file : unwritable)
            {
                final Object[] message = new Object[1];
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        app.setSize(400, 300);
                        app.setVisible(true);
                        choose(file);
                        // The message timer must be running before the click, because the save
                        // waits while its message box is shown.
                        closeMessage(message);
                        app.getJMenuBar().getMenu(0).getItem(1).doClick();
                    }
                });
                // The demo's class name is the assert message, so a failure names which demo
                // broke.
                assertEquals(app.getClass().getSimpleName(), "Can't save the file: " + file, message[0]);
                app.dispose();
            }
    }
}
