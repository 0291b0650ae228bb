/*
 * Runs the program as a child in hotkey mode and presses keys on the X display with xdotool,
 * judging whether a window shows by sampling the screen with shown(). The tests cover toggling
 * with the key, closing that hides rather than exits, exit status 0 with -e, the default key,
 * unknown and multiple keys, and the debug thread trace.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/*
 * Hotkey mode and the JNI library: the program runs as a child
 * and the test presses its keys on the X display.
 */
public
class HotKeyTest extends TestSupport
{
	/**
	 * The child a test started, or null; end_child destroys it and waits for it so no process
	 * outlives the test.
	 */
	Process	child;

	@After
	public void
	end_child() throws Exception
	{
		if (child != null) {
			child.destroy();
			child.waitFor();
		}
	}

	/*
	 * Presses keys on the X display; xdotool can press SunProps, which
	 * java.awt.Robot cannot.
	 */
	static void
	press(String keys) throws Exception
	{
		new ProcessBuilder("xdotool", "key", keys).start().waitFor();
	}

	/*
	 * Starts the program hidden, and presses the key until it shows.
	 */
	void
	start_hidden_and_show(String keys, String... args) throws Exception
	{
		// Two seconds for the child to start; it must not show before any key is pressed.
		child = java(args);
		Thread.sleep(2000);
		assertFalse(shown());
		// Up to ten presses, each followed by up to 2 s of waiting, so a slow start does not fail
		// the test.
		for (int i = 0; i < 10 && !shown(); i += 1) {
			press(keys);
			wait_for(() -> shown(), 2000);
		}
		assertTrue(shown());
	}

	@Test
	public void
	the_hot_key_shows_and_hides_the_window() throws Exception
	{
		start_hidden_and_show("ctrl+F9", "SettingsGUI", "-H", "-k",
			"Ctrl F9");
		// A second press hides the window while the child keeps running.
		press("ctrl+F9");
		assertTrue(wait_for(() -> !shown(), 5000));
		assertTrue(child.isAlive());
	}

	@Test
	public void
	closing_in_hotkey_mode_hides_the_window() throws Exception
	{
		// Opened in this process; toggle_visibility() shows the window, and WINDOW_CLOSING must
		// then hide it rather than exit.
		g = open("-H", "-k", "Ctrl F8");
		g.toggle_visibility();
		assertTrue(g.isVisible());

		post(new WindowEvent(g, WindowEvent.WINDOW_CLOSING));
		assertFalse(g.isVisible());
	}

	@Test
	public void
	with_e_the_window_shows_and_the_key_exits_0() throws Exception
	{
		child = java("SettingsGUI", "-H", "-e", "-k", "Ctrl F9");
		assertTrue(wait_for(() -> shown(), 10000));
		// The half second lets the window settle; with -e the key is expected to end the child
		// with status 0.
		Thread.sleep(500);
		press("ctrl+F9");
		assertTrue(child.waitFor(10, TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
	}

	@Test
	public void
	the_default_key_is_shift_sunprops() throws Exception
	{
		start_hidden_and_show("shift+SunProps", "SettingsGUI", "-H");
	}

	@Test
	public void
	an_unknown_key_exits_1() throws Exception
	{
		child = java("SettingsGUI", "-H", "-k", "Ctrl NoSuchKey");

		assertTrue(stderr(child).startsWith(rb.getString(
			"Errors.HotKey.Exiting")));
		assertEquals(1, child.waitFor());
	}

	@Test
	public void
	of_several_keys_the_first_is_watched() throws Exception
	{
		start_hidden_and_show("shift+F9", "SettingsGUI", "-H", "-k",
			"Shift F9 F10");
		// Only what stderr already holds is read, because the child keeps running; it must begin
		// with the MultipleKeys message.
		assertTrue(new String(child.getErrorStream().readNBytes(
			child.getErrorStream().available())).startsWith(
			rb.getString("Errors.HotKey.MultipleKeys")));
	}

	@Test
	public void
	thread_info_goes_to_the_debug_file() throws Exception
	{
		// Deleted first because printfile appends.
		Files.deleteIfExists(Paths.get(Debug.DEBUG_FILE));
		Debug.set_debug_string("1");
		try {
			SettingsGUI.printThreadInfo("x");
		} finally {
			// Debugging is turned off even if the call throws.
			field_off();
		}
		String info = new String(Files.readAllBytes(Paths.get(
			Debug.DEBUG_FILE)));

		// One line: this process's pid, a thread id that may be negative, and a nonnegative lwpid.
		assertTrue(info, info.matches("x: pid = "
			+ ProcessHandle.current().pid()
			+ ", tid = -?\\d+, lwpid = \\d+\n"));
	}

	/*
	 * Debugging stays off for the other tests.
	 */
	static void
	field_off() throws Exception
	{
		// set_debug_string only turns debugging on, so the private flag is cleared by reflection.
		java.lang.reflect.Field f = Debug.class.getDeclaredField("debug");

		f.setAccessible(true);
		f.setBoolean(null, false);
	}
}
