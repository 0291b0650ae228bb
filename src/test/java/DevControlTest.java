/*
 * Drives the settings window against the unit process that TestSupport starts. The tests check
 * that unit values show in the controls and displays, and that moving sliders and clicking boxes
 * writes to the unit. They also check that changes stop showing while the window is hidden, and
 * that an unreachable or malformed unit disables the controls until a proper answer comes. Values
 * set with unit() before open() are expected to show as soon as open() returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Scrollbar;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/*
 * The window's link to the unit, against the unit's stand-in.
 */
public
class DevControlTest extends TestSupport
{

	/**
	 * Reads the slider position of control[index]; the cast throws ClassCastException if that
	 * setting is not a Scrollbar.
	 */
	int
	value(int index)
	{
		return (((Scrollbar) control(g, index)).getValue());
	}

	/**
	 * The i-th box of a setting kept in a CheckboxHolder, as settings 3 and 9 are here.
	 */
	Checkbox
	box(int index, int i)
	{
		return (((CheckboxHolder) control(g, index)).get_checkbox(i));
	}

	/**
	 * Read by reflection; it may be null before any error is posted, which says() treats as not
	 * showing.
	 */
	CDialog
	unreachable()
	{
		return ((CDialog) field(g, "error_dialog"));
	}

	@Test
	public void
	start_shows_the_units_values() throws Exception
	{
		unit("set 5 20");
		unit("set 6 28");
		g = open();

		assertEquals(20, value(5));
		assertEquals("20", display(g, 5));
		// Setting 6 is shown against 32: 28 is 4 below, so "< 4".
		assertEquals("< 4", display(g, 6));
	}

	@Test
	public void
	moving_a_slider_updates_its_display_and_the_unit() throws Exception
	{
		// Each slider is moved to 3, which shows as "3" except for 6 (32 - 3 = 29 below, "< 29")
		// and for 7 and 8, shown against 6 (3 - 6 = -3).
		int[] sliders = { 0, 1, 2, 4, 5, 6, 7, 8, 17, 18, 19, 20, 21 };

		g = open();
		for (int index : sliders) {
			slide(g, index, 3);
			assertEquals(index == 6 ? "< 29" : index == 7 || index == 8
				? "-3" : "3", display(g, index));
			// The unit gets the raw slider value, not the displayed one.
			assertEquals(3, unit_value(index));
		}
	}

	@Test
	public void
	checkboxes_set_one_or_zero() throws Exception
	{
		g = open();
		// Single checkboxes send 1 when checked and 0 when cleared; click() flips the state and
		// posts the event a user's click would.
		for (int index : new int[] { 10, 11, 22 }) {
			click((Checkbox) control(g, index));
			assertEquals(1, unit_value(index));
			click((Checkbox) control(g, index));
			assertEquals(0, unit_value(index));
		}
	}

	@Test
	public void
	input_select() throws Exception
	{
		g = open();
		// The value sent is the index of the checked box.
		click(box(3, 1));
		assertEquals(1, unit_value(3));
		click(box(3, 0));
		assertEquals(0, unit_value(3));
	}

	@Test
	public void
	output_select() throws Exception
	{
		// The unit's 1 shows as box 1 checked and usable.
		unit("set 9 1");
		g = open();
		assertTrue(box(9, 1).getState() && box(9, 1).isEnabled());

		click(box(9, 0));		/* Auto, with the speaker */
		assertEquals(0, unit_value(9));
		// Choosing Auto disables the other two boxes.
		assertFalse(box(9, 1).isEnabled() || box(9, 2).isEnabled());
		click(box(9, 0));
		// With box 0 cleared, box 1 alone gives 1, boxes 1 and 2 give 3, and box 2 alone gives 2.
		assertEquals(1, unit_value(9));
		assertTrue(box(9, 2).isEnabled());
		click(box(9, 2));
		assertEquals(3, unit_value(9));
		click(box(9, 1));
		assertEquals(2, unit_value(9));
		click(box(9, 2));		/* the last checked box */
		assertTrue(box(9, 2).getState());
		assertEquals(2, unit_value(9));
		click(box(9, 0));		/* Auto, with the headphone */
		// DevControl sends the value as a 16-bit short, so the 0x8000 bit arrives as a negative
		// number and is masked before comparing.
		assertEquals(0x8000, unit_value(9) & 0xffff);
	}

	@Test
	public void
	unit_changes_show_while_the_window_shows() throws Exception
	{
		g = open();
		unit("set 5 7");
		// A change made at the unit shows after a later poll; 5 s allows for several poll
		// intervals.
		assertTrue(wait_for(() -> value(5) == 7, 5000));

		// While hidden, a unit change must not show even after three poll intervals; showing the
		// window again brings it in.
		g.set_visible(false);
		// Lets any poll already under way finish before the unit's value changes.
		Thread.sleep(200);
		unit("set 5 9");
		Thread.sleep(3000);
		assertEquals(7, value(5));
		g.set_visible(true);
		assertTrue(wait_for(() -> value(5) == 9, 5000));
	}

	@Test
	public void
	an_unreachable_unit_disables_the_controls_until_it_answers()
		throws Exception
	{
		// With the unit stopped the first read fails, so the controls start disabled and the
		// unreachable error is posted.
		stop_unit();
		g = open();
		assertFalse(control(g, 5).isEnabled());
		assertTrue(wait_for(() -> says(unreachable(), rb.getString(
			"Errors.Device.Unreachable")), 5000));

		// Once the unit answers, the error goes, the controls are enabled and every value shows,
		// including one set meanwhile.
		start_unit();
		unit("set 5 11");
		assertTrue(wait_for(() -> !unreachable().isVisible(), 5000));
		assertTrue(wait_for(() -> value(5) == 11, 5000));
		assertTrue(control(g, 5).isEnabled());
	}

	@Test
	public void
	a_short_answer_is_taken_as_unreachable_until_the_unit_answers()
		throws Exception
	{
		// Frees the default port for the server below.
		stop_unit();
		// Answers each request with only three numbers, so read_values() runs out of tokens and
		// the unit counts as unreachable.
		try (ServerSocket bad = new ServerSocket(SettingsGUI.DEFAULT_PORT)) {
			new Thread(() -> {
				try {
					// The loop ends when accept() throws after the try block closes the server
					// socket.
					while (true)
						try (Socket s = bad.accept()) {
							new BufferedReader(new InputStreamReader(
								s.getInputStream())).readLine();
							s.getOutputStream().write("1 2 3\n"
								.getBytes());
						}
				} catch (IOException e) {
				}
			}).start();
			g = open();
			assertFalse(control(g, 5).isEnabled());
		}
		// The real unit takes the port back; DevControl reconnects on its next poll and enables
		// the controls.
		start_unit();
		assertTrue(wait_for(() -> control(g, 5).isEnabled(), 5000));
	}
}
