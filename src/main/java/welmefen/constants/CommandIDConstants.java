package welmefen.constants;

/**
	<code>
	public interface CommandIDConstants
	</code>

	<p>
	The command IDs the editors dispatch on. The named ones carry the values CommandIDDictionary
	gives their names; UPDATE, CLOSE and SHOWFUNCTIONSETTINGS have no name in that table.
	</p>
**/
public interface CommandIDConstants
{
int CUT                                     = 112;
int COPY                                    = 113;
int PASTE                                   = 114;
int UNDO                                    = 115;
int SHOWEDITORHELP                          = 119;
int REDO                                    = 120;
int SHOWABOUT                               = 140;
int SHOWGENERALPREFS                        = 157;
int UPDATE                                  = 161;  // File > Update: keep the edit and close
int CLOSE                                   = 162;  // File > Close: close without keeping
int SHOWFUNCTIONSETTINGS                    = 165;  // the general preferences' Customize button
}
