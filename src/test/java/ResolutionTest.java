/*
 * Tests the two-step confirmation of a resolution change outside a session. Choosing 1280x1024@60
 * first asks whether to switch; after the unit is set, it asks whether to keep the change. Cancel,
 * or no answer within 10 s, leads to MESSAGE3 and the old entry. A kept change is expected to
 * report the unset token on stderr and leave the store file untouched.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/*
 * Changing the resolution outside a unit's session; the
 * session's part is in SessionTest.
 */
public
class ResolutionTest extends ResolutionFixture
{
	@Test
	public void
	cancel_keeps_the_old_resolution() throws Exception
	{
		choose(menu, MENU_1280x1024_60);
		// Cancelling the first question leaves both menu and unit at index 0.
		answer(dialog, MESSAGE1, "cancel_button");

		assertEquals(0, menu.getSelectedIndex());
		assertEquals(0, unit_value(14));
	}

	@Test
	public void
	cancel_or_no_answer_goes_back() throws Exception
	{
		choose(menu, MENU_1280x1024_60);
		answer(dialog, MESSAGE1, "ok_button");
		answer(dialog, MESSAGE2, "cancel_button");
		// MESSAGE3 follows a refusal; its OK acknowledges the return to the old resolution.
		answer(dialog, MESSAGE3, "ok_button");
		assertEquals(0, menu.getSelectedIndex());
		assertEquals(0, unit_value(14));

		choose(menu, MENU_1280x1024_60);
		answer(dialog, MESSAGE1, "ok_button");
		assertTrue(wait_for(() -> says(dialog, MESSAGE2), 5000));
		// While the second question waits, the unit already holds 8 for 1280x1024@60.
		assertEquals(8, unit_value(14));
		answer(dialog, MESSAGE3, "ok_button");	/* after 10 s */
		assertEquals(0, menu.getSelectedIndex());
		assertEquals(0, unit_value(14));
	}

	@Test
	public void
	outside_a_session_the_change_is_kept_and_not_recorded()
		throws Exception
	{
		File store = new File(STORE);
		// The store's modification time must stay the same, showing that nothing was written.
		long stored = store.lastModified();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;

		// stderr is captured to find the unset-token message, and put back in finally.
		System.setErr(new PrintStream(err, true));
		try {
			choose(menu, MENU_1280x1024_60);
			answer(dialog, MESSAGE1, "ok_button");
			answer(dialog, MESSAGE2, "ok_button");
		} finally {
			System.setErr(stderr);
		}
		assertEquals(MENU_1280x1024_60, menu.getSelectedIndex());
		assertEquals(8, unit_value(14));
		assertTrue(err.toString(), err.toString().contains(
			"SUN_SUNRAY_TOKEN is not set"));
		assertEquals(stored, store.lastModified());
	}
}
