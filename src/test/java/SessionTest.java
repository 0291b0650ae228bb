/*
 * Checks that a kept resolution reaches the store file through the helper at PREFS_HELPER_PATH,
 * and that helper failures reach the user. Without a datastore it is recorded as a session line;
 * with one, and after a Save confirmation, it is recorded as a token line. TOKEN and CID are read
 * from the environment.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/*
 * Keeping and saving a resolution in a unit's session, with
 * the helper installed at its path.  The pom runs this class alone with
 * SUN_SUNRAY_TOKEN and SUN_SUNRAY_CID set.
 */
public
class SessionTest extends ResolutionFixture
{
	static final String	TOKEN = System.getenv("SUN_SUNRAY_TOKEN");
	static final String	CID = System.getenv("SUN_SUNRAY_CID");
	static final String	SAVE = rb.getString(
		"GUI.Display.ResRefresh.Confirm.Save");

	@Before
	public void
	forget() throws Exception
	{
		// Each test starts with no store, so store() holds only that test's line.
		new File(STORE).delete();
	}

	@After
	public void
	no_datastore()
	{
		// Cleared so later tests run without a datastore.
		System.clearProperty("SUN_SUNRAY_DATASTORE");
	}

	String
	store() throws Exception
	{
		return (new String(Files.readAllBytes(Paths.get(STORE))));
	}

	void
	keep_1280x1024() throws Exception
	{
		choose(menu, MENU_1280x1024_60);
		answer(dialog, MESSAGE1, "ok_button");
		answer(dialog, MESSAGE2, "ok_button");
	}

	@Test
	public void
	kept_resolution_is_recorded_for_the_session() throws Exception
	{
		keep_1280x1024();
		// Waits for pending events to be handled before the store is read.
		idle();

		assertEquals(8, unit_value(14));
		// One line: kind, token, cid and resolution.
		assertEquals("session " + TOKEN + " " + CID + " 1280x1024@60\n",
			store());
	}

	@Test
	public void
	with_a_datastore_it_is_saved_for_the_token() throws Exception
	{
		System.setProperty("SUN_SUNRAY_DATASTORE", "true");
		keep_1280x1024();
		// With a datastore, a Save question follows the keep confirmation.
		answer(dialog, SAVE, "ok_button");
		idle();

		assertEquals("token " + TOKEN + " " + CID + " 1280x1024@60\n",
			store());
	}

	@Test
	public void
	helper_failures_are_posted() throws Exception
	{
		Path helper = Paths.get(SettingsGUI.PREFS_HELPER_PATH);
		Path away = Paths.get(SettingsGUI.PREFS_HELPER_PATH + ".away");

		// A token other than the session's is expected to make persist() return the HelperFailed
		// message key.
		assertEquals("Errors.Preferences.HelperFailed",
			g.persist(false, "someone-else", CID, "1280x1024@60"));

		// With the helper moved away it cannot run, and the error dialog must show
		// HelperExecFailed; finally puts the helper back for the other tests.
		Files.move(helper, away);
		try {
			keep_1280x1024();
			answer((CDialog) field(g, "error_dialog"), rb.getString(
				"Errors.Preferences.HelperExecFailed"), "ok_button");
		} finally {
			Files.move(away, helper);
		}
	}
}
