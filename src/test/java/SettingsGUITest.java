import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/*
 * The settings window opening, its categories and value displays, and
 * the command line.
 */
public
class SettingsGUITest extends TestSupport
{

	@Before
	public void
	before() throws Exception
	{
		g = open();
	}

	@Test
	public void
	opens_on_audio_output_with_the_units_values() throws Exception
	{
		// Fields are read by name through reflection.
		Choice category = (Choice) field(g, "category_choice");

		assertTrue(g.isShowing());
		assertEquals("Settings", g.getTitle());
		assertEquals(4, category.getItemCount());
		assertEquals("Audio Output", category.getItem(0));
		assertEquals("Video", category.getItem(3));
		// The card label is the category name in capitals after two spaces, as "  VIDEO" below
		// also shows.
		assertEquals("  AUDIO OUTPUT",
			((Label) field(g, "card_label")).getText());
		assertTrue(((Panel) field(g, "audio_output_panel")).isShowing());
		assertEquals(rb.getString("GUI.Copyright.Caption"),
			((Label) field(g, "copyright_cap")).getText());
		assertEquals(unit_value(5), ((Scrollbar) control(g, 5)).getValue());
		assertEquals(Integer.toString(unit_value(5)), display(g, 5));
		// As value_displays shows, "0" for setting 6 means the unit holds 32.
		assertEquals("0", display(g, 6));
	}

	@Test
	public void
	category_choice_shows_its_card() throws Exception
	{
		choose((Choice) field(g, "category_choice"), 3);

		assertEquals("  VIDEO", ((Label) field(g, "card_label")).getText());
		assertTrue(((Panel) field(g, "video_panel")).isShowing());
		assertFalse(((Panel) field(g, "audio_output_panel")).isShowing());
	}

	@Test
	public void
	value_displays() throws Exception
	{
		// Setting and value pairs: 6 is shown against 32 (30 gives "< 2", 40 gives "> 8"), 7 and 8
		// against 6 with a sign (2 gives "-4", 9 gives "+3"), and 5 as it is.
		int[][] cases = {
			{ 6, 32 }, { 6, 30 }, { 6, 40 },
			{ 7, 6 }, { 7, 2 }, { 8, 9 }, { 5, 20 }
		};
		String[] expected = { "0", "< 2", "> 8", "0", "-4", "+3", "20" };

		for (int i = 0; i < cases.length; i += 1) {
			// Called directly, as a poll would, without going through the unit.
			g.set_control_value(cases[i][0], cases[i][1]);
			assertEquals(expected[i], display(g, cases[i][0]));
		}
	}

	@Test
	public void
	unknown_option_prints_usage_and_exits_1() throws Exception
	{
		Process p = java("SettingsGUI", "-x");
		String err = stderr(p);

		assertEquals(1, p.waitFor());
		// A blank line separates the invalid option from the usage text.
		assertTrue(err, err.startsWith("Invalid option: -x\n\nUsage: "));
	}

	@Test
	public void
	closing_the_window_exits_0_and_traces_only_when_debugging()
		throws Exception
	{
		// TestSupport.main opens the window and posts WINDOW_CLOSING at once; with SETTINGS_DEBUG
		// set, the child must trace the hotkey, null when none is given.
		Process quiet = java("TestSupport");
		Process traced = java("-DSETTINGS_DEBUG=1", "TestSupport");

		assertFalse(stderr(quiet).contains("hotkey is"));
		assertTrue(stderr(traced).contains("hotkey is null"));
		// The 30 s limit keeps a child that fails to exit from hanging the test.
		assertTrue(quiet.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, quiet.exitValue());
		assertEquals(0, traced.waitFor());
	}
}
