package welmefen.constants;

import java.awt.Color;
import java.awt.Font;

/**
	<code>
	public interface UIConstants
	</code>

	<p>
	<code>UIConstants</code> defines the colours and fonts shared by the editors' windows and dialogs.
	</p>
**/
public interface UIConstants
{
Color MAIN_PANEL_BACKGROUND                 = new Color(236, 236, 236);
Font  FRAME_FONT                            = new Font("Dialog", Font.PLAIN, 12);
Font  DIALOG_FONT                           = new Font("Dialog", Font.PLAIN, 12);
}
