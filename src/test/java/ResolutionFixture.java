import java.awt.Choice;
import java.text.MessageFormat;

import org.junit.Before;

/*
 * What the resolution tests share: the window opened with the unit at
 * the standard resolution, its resolution menu and confirmation dialog.
 */
public abstract
class ResolutionFixture extends TestSupport
{
	/**
	 * 10 is the number of seconds the tests expect the dialog to wait before going back.
	 */
	static final String	MESSAGE1 = MessageFormat.format(rb.getString(
		"GUI.Display.ResRefresh.Confirm.Message1"), "10");
	static final String	MESSAGE2 = rb.getString(
		"GUI.Display.ResRefresh.Confirm.Message2");
	static final String	MESSAGE3 = rb.getString(
		"GUI.Display.ResRefresh.Confirm.Message3");
	static final int	MENU_1280x1024_60 = 13;

	Choice		menu;
	CDialog		dialog;

	@Before
	public void
	before() throws Exception
	{
		// Each test starts with the unit at menu position 0.
		unit("set 14 0");
		g = open();
		menu = (Choice) control(g, 14);
		dialog = (CDialog) field(g, "conf_dialog");
	}
}
