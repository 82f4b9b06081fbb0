package welmefen.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import welmefen.app.EditorPanel;
import welmefen.resources.Messages;

/**
 * The HTML help window: shows HelpInfo.getAbsoluteTopicURL(topic) and follows the links in it.
 * A page that cannot be loaded is replaced by HelpInfo.ERR_NOHELP. The frame is left usable while
 * a modal editor or preferences dialog is open.
 */
public class HelpFrame extends JFrame implements HyperlinkListener
{
    private static final long serialVersionUID = 1L;

    JEditorPane pane = new JEditorPane();

    /** Builds and shows the window next to parentWindow, or else next to the editor panel. */
    public HelpFrame(EditorPanel editorPanel, Window parentWindow, String topic)
    {
        super(Messages.getString("Help"));
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        pane.setEditable(false);
        pane.addHyperlinkListener(this);
        getContentPane().add(new JScrollPane(pane));
        setSize(600, 500);
        showPage(HelpInfo.getAbsoluteTopicURL(topic));

        Component near = parentWindow;
        if (near == null)
            near = editorPanel;
        setLocationRelativeTo(near);
        setVisible(true);
    }

    /** Shows the page at url; a null url, like a page that cannot be read, gives ERR_NOHELP. */
    private void showPage(String url)
    {
        try
        {
            pane.setPage(url);
        }
        catch (IOException e)
        {
            pane.setContentType("text/html");
            pane.setText(HelpInfo.ERR_NOHELP);
        }
    }

    /** Follows an activated link. */
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            showPage(e.getURL() == null ? null : e.getURL().toString());
    }
}
