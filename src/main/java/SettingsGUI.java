/*
 * Builds an AWT frame for adjusting audio output, audio input, display resolution and video
 * settings, with one card per category switched from a pull-down menu. Each adjustable widget sits
 * at a fixed setting index in the control array, with an optional value label at the same index in
 * display. Listeners map an event's source back to that index with component_to_setting_index,
 * read the value with get_control_value and forward it to DevControl through gui_control_changed;
 * set_control_value pushes values the other way. A resolution change goes through a confirm, apply
 * and timed-confirm sequence and can be saved by running an external helper process.
 */
import auth.sdk.InvalidSessionException;
import auth.sdk.Log;
import auth.sdk.ParseOptions;
import auth.sdk.SessionCred;
import auth.sdk.Token;

import static java.awt.GridBagConstraints.CENTER;
import static java.awt.GridBagConstraints.EAST;
import static java.awt.GridBagConstraints.HORIZONTAL;
import static java.awt.GridBagConstraints.NONE;
import static java.awt.GridBagConstraints.NORTH;
import static java.awt.GridBagConstraints.WEST;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public
class SettingsGUI extends Frame
{
	private static final String SCCS_ID = "@(#)SettingsGUI.java\t1.39 02/12/04 SMI";

	/* native library */
	static {
    		// The static initializer loads the native library when the class is first initialized,
    		// so every native method below is bound before any constructor runs; if the library
    		// cannot be found, class initialization fails with UnsatisfiedLinkError.
    		System.loadLibrary("hotkey");
	} 

	/**
	 * Called only from HotKeyThread.run, with the key and modifier flags that
	 * enable_hotkey_detection parsed from the key string; a non-zero return makes that thread
	 * print an error and exit the process.
	 */
	public native int
	watchForHotKeys (String key_string, boolean shift_key,
			boolean ctrl_key, boolean alt_key, boolean meta_key);

	public static native int getPID();

	public static native int getTID();

	public static native int getLWPID();

	public static native void printThread(String caption);

	/**
	 * Gathers the three native ids for the calling thread and writes them to the debug file as one
	 * newline-terminated line, for example "init: pid = 100, tid = 1, lwpid = 1" when the tag is
	 * "init".
	 */
	public static void
	printThreadInfo(String tag)
	{
		int pid = SettingsGUI.getPID();
		int tid = SettingsGUI.getTID();
		int lwpid = SettingsGUI.getLWPID();
		String msg = tag + ": pid = " + pid + ", tid = " + tid
			+ ", lwpid = " + lwpid + "\n";

		Debug.printfile(msg);
	}

	public native boolean
	privilegedUser();

	public
	SettingsGUI(String[] args)
	{
		String	host = null;
		int	port = -1;
		String	hotkey = null;
		// When the SETTINGS_DEBUG system property is set, it is handed to Debug before any other
		// step, so the rest of start-up can already log.
		String	debug_str = System.getProperty("SETTINGS_DEBUG");

		if (debug_str != null)
			Debug.set_debug_string(debug_str);

		// The thread name makes this thread identifiable in the listing that printDebugInfo
		// prints.
		Thread.currentThread().setName("SettingsGUI");

		try {
			// Every caption and message below is read from this bundle, so without it the frame
			// cannot be built and start-up stops with exit status 1.
			rb = ResourceBundle.getBundle("UTSettings");
		} catch (MissingResourceException e) {
			System.err.print("Error: could not find resource bundle\n");
			System.exit(1);
		}

		// Parse the command line.
		//
		ParseOptions options = new ParseOptions(args, "Hek:");
		// Only k has its value read; H and e act as plain flags that are set whenever the option
		// appears.
		Enumeration keys = options.keys();

		while (keys.hasMoreElements()) {
			Character opt = (Character) keys.nextElement();
			Object value = options.getValue(opt);

			switch (opt.charValue()) {
			case 'H':
				hotkey_mode = true;
				break;
			case 'e':
				exit_on_hotkey_mode = true;
				break;
			case 'k':
				hotkey = (String) value;
				break;
			// Any other option prints the localized error with the offending option character from
			// options.errorOpt substituted in, then the usage text, and exits with status 1.
			default: {
				String msg = simple_msg(
					"Errors.CommandLine.InvalidOption",
					options.errorOpt);

				System.err.print(msg + "\n\n");
				usage();
				System.exit(1);
				break;
			}
			}
		}

		if (port != -1 && host == null) {
			String msg = rb.getString("Errors.CommandLine.NoHost");

			System.err.print(msg + "\n\n");
			System.exit(1);
		}
		else if (host != null && port == -1)
			port = DEFAULT_PORT;

		// The -e flag only has meaning together with -H; given on its own it is cleared, so the
		// window behaves exactly as in normal mode.
		if (exit_on_hotkey_mode && !hotkey_mode)
			exit_on_hotkey_mode = false;

		// In hotkey mode without -k, DEFAULT_HOTKEY is used; later, enable_hotkey_detection splits
		// whichever string was chosen into modifiers and a key.
		if (hotkey_mode && hotkey == null) {
			hotkey = DEFAULT_HOTKEY;
			Debug.printme("using default hotkey of " + hotkey);
		}
		else
			Debug.printme("hotkey is " + hotkey);

		// Leave the colors alone on the default Motif background.
		//
		SystemColor bg = SystemColor.control;

		// The system control colors are applied only when they differ from MOTIF_DEFAULT_BG; when
		// they match, the toolkit's own colors are kept.
		if (bg.getRGB() != MOTIF_DEFAULT_BG) {
			setBackground(bg);
			setForeground(SystemColor.controlText);
		}
		setLayout(new GridBagLayout());
		// The frame stays hidden while it is being built; whether it is shown is decided at the
		// very end of the constructor through set_visible.
		setVisible(false);

		if (host == null)
			setTitle(rb.getString("GUI.Title"));
		else
			setTitle(rb.getString("GUI.Title") + " - " + host);

		// Category pulldown.
		//
		Panel top_panel = new Panel(new GridBagLayout());

		choice_cap = new Label(rb.getString(
			"GUI.CategoryPulldown.Caption") + ":");
		choice_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(top_panel, choice_cap, 0, 0, 1, 1, CENTER, 0, 0, 0, 0, NONE, 0, 0);

		category_choice = new Choice();
		category_choice.addItem(rb.getString("GUI.CategoryPulldown.AudioOutput"));
		category_choice.addItem(rb.getString("GUI.CategoryPulldown.AudioInput"));
		category_choice.addItem(rb.getString("GUI.CategoryPulldown.Display"));
		category_choice.addItem(rb.getString("GUI.CategoryPulldown.Video"));
		// Choice.select throws IllegalArgumentException for an index outside the items; the empty
		// catch lets construction go on if that ever happens.
		try {
			category_choice.select(0);
		} catch (IllegalArgumentException e) {
		}
		gb_add(top_panel, category_choice, 1, 0, 1, 1, CENTER, 0, 0, 0, 0, NONE, 0, 0);
		gb_add(this, top_panel, 0, 0, 1, 1, CENTER, 8, 0, 0, 0, NONE, 0, 0);

		// The banner shows the current category in upper case; itemStateChanged rewrites it each
		// time a different category is picked.
		card_label = new Label("  " + rb.getString(
			"GUI.CategoryPulldown.AudioOutput").toUpperCase());
		card_label.setFont(new Font("Dialog", Font.BOLD, 12));
		card_label.setBackground(Color.gray);
		gb_add(this, card_label, 0, 1, 1, 1, CENTER, 8, 0, 0, 0, HORIZONTAL, 0, 0);

		// Each card is added under its localized category caption, the same string used for the
		// matching Choice item, so itemStateChanged can pass the selected item text straight to
		// CardLayout.show.
		cardholder = new Panel();
		cardholder.setLayout(new CardLayout(0, 0));
		gb_add(this, cardholder, 0, 2, 1, 1, CENTER, 10, 0, 0, 0, NONE, 0, 0);

		Panel bottom_panel = new Panel(new GridBagLayout());

		copyright_cap = new Label(rb.getString("GUI.Copyright.Caption"));
		gb_add(bottom_panel, copyright_cap, 0, 0, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		gb_add(this, bottom_panel, 0, 3, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		// Audio output card.
		//
		audio_output_panel = new Panel(new GridBagLayout());
		audio_output_panel.setVisible(false);
		cardholder.add(rb.getString("GUI.CategoryPulldown.AudioOutput"),
			audio_output_panel);
		// The controls are laid out in this inner grid, which is later added to the card with
		// NORTH anchor and weighty 1, so the rows stay at the top when the card is taller than
		// they are.
		audio_output_panel2 = new Panel(new GridBagLayout());

		output_sel_cap = new Label(rb.getString(
			"GUI.AudioOutput.OutputSelect") + ":", Label.RIGHT);
		output_sel_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_output_panel2, output_sel_cap, 0, 0, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);

		Panel output_sel_panel = new Panel(new GridBagLayout());

		// The three output checkboxes share no CheckboxGroup, so several can be on at once; the
		// index 9 code in itemStateChanged and set_control_value keeps their combination
		// consistent.
		output_sel_rad1 = new Checkbox(rb.getString(
			"GUI.AudioOutput.OutputSelect.Auto"), true);
		gb_add(output_sel_panel, output_sel_rad1, 0, 0, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		output_sel_rad2 = new Checkbox(rb.getString(
			"GUI.AudioOutput.OutputSelect.Speaker"), false);
		gb_add(output_sel_panel, output_sel_rad2, 1, 0, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		output_sel_rad3 = new Checkbox(rb.getString(
			"GUI.AudioOutput.OutputSelect.Headphone"), false);
		gb_add(output_sel_panel, output_sel_rad3, 2, 0, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		gb_add(audio_output_panel2, output_sel_panel, 1, 0, 2, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		vol_cap = new Label(rb.getString("GUI.AudioOutput.Volume") + ":",
			Label.RIGHT);
		vol_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_output_panel2, vol_cap, 0, 1, 1, 1, EAST, 10, 0, 0, 8, NONE, 0, 0);
		// An AWT Scrollbar's value runs from its minimum up to its maximum minus the visible
		// amount, so with visible 1 and maximum 32 the volume runs 0..31, the same as
		// MAX_NEWT_VOL.
		vol_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 32);
		vol_hsb.setBlockIncrement(4);
		vol_hsb.set_preferred_size_overrides(120, 14);
		gb_add(audio_output_panel2, vol_hsb, 1, 1, 1, 1, WEST, 10, 0, 0, 0, NONE, 0, 0);
		vol_display = new CLabel("", Label.RIGHT);
		gb_add(audio_output_panel2, vol_display, 2, 1, 1, 1, WEST, 10, 0, 0, 0, NONE, 0, 0);

		balance_cap = new Label(rb.getString("GUI.AudioOutput.Balance") + ":",
			Label.RIGHT);
		balance_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_output_panel2, balance_cap, 0, 2, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);
		// Balance runs 0..64, and get_display_value treats BALANCE_MIDDLE, 32, as the centre
		// position.
		balance_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 65);
		balance_hsb.setBlockIncrement(4);
		balance_hsb.set_preferred_size_overrides(120, 14);
		gb_add(audio_output_panel2, balance_hsb, 1, 2, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		balance_display = new CLabel("", Label.RIGHT);
		gb_add(audio_output_panel2, balance_display, 2, 2, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		mute_cap = new Label(rb.getString("GUI.AudioOutput.Mute") + ":",
			Label.RIGHT);
		mute_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_output_panel2, mute_cap, 0, 3, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);

		Panel mute_panel = new Panel(new GridBagLayout());

		mute_cb = new Checkbox("");
		gb_add(mute_panel, mute_cb, 0, 0, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		enhance_cap = new Label(rb.getString(
			"GUI.AudioOutput.StereoEnhance") + ":", Label.RIGHT);
		enhance_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(mute_panel, enhance_cap, 1, 0, 1, 1, WEST, 0, 0, 0, 8, NONE, 0, 0);
		enhance_cb = new Checkbox("");
		gb_add(mute_panel, enhance_cb, 2, 0, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		gb_add(audio_output_panel2, mute_panel, 1, 3, 2, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		treble_cap = new Label(rb.getString("GUI.AudioOutput.Treble") + ":",
			Label.RIGHT);
		treble_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_output_panel2, treble_cap, 0, 4, 1, 1, EAST, 10, 0, 0, 8, NONE, 0, 0);
		// Treble and bass each run 0..12, with TONE_MIDDLE, 6, shown as 0 by get_display_value.
		treble_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 13);
		treble_hsb.setBlockIncrement(2);
		treble_hsb.set_preferred_size_overrides(120, 14);
		gb_add(audio_output_panel2, treble_hsb, 1, 4, 1, 1, WEST, 10, 0, 0, 0, NONE, 0, 0);
		treble_display = new CLabel("", Label.RIGHT);
		gb_add(audio_output_panel2, treble_display, 2, 4, 1, 1, WEST, 10, 0, 0, 0, NONE, 0, 0);

		bass_cap = new Label(rb.getString("GUI.AudioOutput.Bass") + ":",
			Label.RIGHT);
		bass_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_output_panel2, bass_cap, 0, 5, 1, 1, EAST, 0, 0, 15, 8, NONE, 0, 0);
		bass_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 13);
		bass_hsb.setBlockIncrement(2);
		bass_hsb.set_preferred_size_overrides(120, 14);
		gb_add(audio_output_panel2, bass_hsb, 1, 5, 1, 1, WEST, 0, 0, 15, 0, NONE, 0, 0);
		bass_display = new CLabel("", Label.RIGHT);
		gb_add(audio_output_panel2, bass_display, 2, 5, 1, 1, WEST, 0, 0, 15, 0, NONE, 0, 0);

		gb_add(audio_output_panel, audio_output_panel2, 0, 0, 1, 1, NORTH, 0, 0, 0, 0, NONE, 0, 1);

		// Audio input card.
		//
		audio_input_panel = new Panel(new GridBagLayout());
		cardholder.add(rb.getString("GUI.CategoryPulldown.AudioInput"),
			audio_input_panel);
		audio_input_panel2 = new Panel(new GridBagLayout());

		input_sel_cap = new Label(rb.getString(
			"GUI.AudioInput.InputSelect") + ":", Label.RIGHT);
		input_sel_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_input_panel2, input_sel_cap, 0, 0, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);

		// The two input buttons share this group, so at most one of them is checked at a time;
		// both start unchecked until a value is set.
		input_sel_group = new CheckboxGroup();

		Panel input_sel_panel = new Panel(new GridBagLayout());

		input_sel_rad1 = new Checkbox(" " + rb.getString(
			"GUI.AudioInput.InputSelect.Microphone"),
			input_sel_group, false);
		gb_add(input_sel_panel, input_sel_rad1, 0, 0, 1, 1, WEST, 0, 0, 0, 8, NONE, 0, 0);
		input_sel_rad2 = new Checkbox(" " + rb.getString(
			"GUI.AudioInput.InputSelect.LineIn"),
			input_sel_group, false);
		gb_add(input_sel_panel, input_sel_rad2, 1, 0, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		gb_add(audio_input_panel2, input_sel_panel, 1, 0, 2, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		mic_gain_cap = new Label(rb.getString("GUI.AudioInput.MicGain") + ":",
			Label.RIGHT);
		mic_gain_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_input_panel2, mic_gain_cap, 0, 1, 1, 1, EAST, 10, 0, 0, 8, NONE, 0, 0);
		// The maximum minus the visible amount gives mic gain 0..75, both line gains 0..15 and
		// monitor volume 0..64.
		mic_gain_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 76);
		mic_gain_hsb.setBlockIncrement(4);
		mic_gain_hsb.set_preferred_size_overrides(120, 14);
		gb_add(audio_input_panel2, mic_gain_hsb, 1, 1, 1, 1, WEST, 10, 0, 0, 8, HORIZONTAL, 0, 0);
		mic_gain_display = new CLabel("", Label.RIGHT);
		gb_add(audio_input_panel2, mic_gain_display, 2, 1, 1, 1, WEST, 10, 0, 0, 0, NONE, 0, 0);

		line_gain_left_cap = new Label(rb.getString(
			"GUI.AudioInput.LineInGainL") + ":", Label.RIGHT);
		line_gain_left_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_input_panel2, line_gain_left_cap, 0, 2, 1, 1, EAST, 10, 0, 0, 8, NONE, 0, 0);
		line_gain_left_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 16);
		line_gain_left_hsb.setBlockIncrement(3);
		line_gain_left_hsb.set_preferred_size_overrides(120, 14);
		gb_add(audio_input_panel2, line_gain_left_hsb, 1, 2, 1, 1, WEST, 10, 0, 0, 8, HORIZONTAL, 0, 0);
		line_gain_left_display = new CLabel("", Label.RIGHT);
		gb_add(audio_input_panel2, line_gain_left_display, 2, 2, 1, 1, WEST, 10, 0, 0, 0, NONE, 0, 0);

		line_gain_right_cap = new Label(rb.getString(
			"GUI.AudioInput.LineInGainR") + ":", Label.RIGHT);
		line_gain_right_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_input_panel2, line_gain_right_cap, 0, 3, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);
		line_gain_right_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 16);
		line_gain_right_hsb.setBlockIncrement(3);
		line_gain_right_hsb.set_preferred_size_overrides(120, 14);
		gb_add(audio_input_panel2, line_gain_right_hsb, 1, 3, 1, 1, WEST, 0, 0, 0, 8, HORIZONTAL, 0, 0);
		line_gain_right_display = new CLabel("", Label.RIGHT);
		gb_add(audio_input_panel2, line_gain_right_display, 2, 3, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		mon_vol_cap = new Label(rb.getString(
			"GUI.AudioInput.MonitorVolume") + ":", Label.RIGHT);
		mon_vol_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(audio_input_panel2, mon_vol_cap, 0, 4, 1, 1, EAST, 10, 0, 15, 8, NONE, 0, 0);
		mon_vol_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 65);
		mon_vol_hsb.setBlockIncrement(8);
		mon_vol_hsb.set_preferred_size_overrides(120, 14);
		gb_add(audio_input_panel2, mon_vol_hsb, 1, 4, 1, 1, WEST, 10, 0, 15, 8, HORIZONTAL, 0, 0);
		mon_vol_display = new CLabel("", Label.RIGHT);
		gb_add(audio_input_panel2, mon_vol_display, 2, 4, 1, 1, WEST, 10, 0, 15, 0, NONE, 0, 0);

		gb_add(audio_input_panel, audio_input_panel2, 0, 0, 1, 1, NORTH, 0, 0, 0, 0, NONE, 0, 1);

		// Display card.
		//
		display_panel = new Panel(new GridBagLayout());
		display_panel.setVisible(false);
		cardholder.add(rb.getString("GUI.CategoryPulldown.Display"),
			display_panel);
		display_panel2 = new Panel(new GridBagLayout());

		res_cap = new Label(rb.getString("GUI.Display.ResRefresh") + ":",
			Label.RIGHT);
		res_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(display_panel2, res_cap, 0, 0, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);

		// A menu position is not the same as the resolution index sent to the device;
		// get_control_value and set_control_value translate between the two through their resTable
		// arrays.
		res_choice = new Choice();
		res_choice.addItem(rb.getString("GUI.Display.ResRefresh.Standard"));
		res_choice.addItem(rb.getString("GUI.Display.ResRefresh.Monitor"));
		res_choice.addItem("640x480 @ 60 Hz");
		res_choice.addItem("640x480 @ 75 Hz");
		res_choice.addItem("640x480 @ 85 Hz");
		res_choice.addItem("800x600 @ 60 Hz");
		res_choice.addItem("800x600 @ 75 Hz");
		res_choice.addItem("800x600 @ 85 Hz");
		res_choice.addItem("1024x768 @ 60 Hz");
		res_choice.addItem("1024x768 @ 75 Hz");
		res_choice.addItem("1024x768 @ 85 Hz");
		res_choice.addItem("1152x900 @ 66 Hz");
		res_choice.addItem("1152x900 @ 76 Hz");
		res_choice.addItem("1280x1024 @ 60 Hz");
		res_choice.addItem("1280x1024 @ 66 Hz");
		res_choice.addItem("1280x1024 @ 75 Hz");
		res_choice.addItem("1280x1024 @ 76 Hz");
		res_choice.addItem("1280x1024 @ 85 Hz");
		res_choice.addItem("1600x1024 @ 60 Hz");
		res_choice.addItem("1600x1200 @ 60 Hz [D]");
		res_choice.addItem("1600x1200 @ 75 Hz");
		res_choice.addItem("1920x1080 @ 60 Hz [D]");
		res_choice.addItem("1920x1080 @ 70 Hz");
		res_choice.addItem("1920x1080 @ 72 Hz");
		res_choice.addItem("1920x1200 @ 60 Hz [D]");
		res_choice.addItem("1920x1200 @ 70 Hz");
		try {
			res_choice.select(0);
		} catch (IllegalArgumentException e) {
		}
		gb_add(display_panel2, res_choice, 1, 0, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		// An empty panel placed below the menu with a 10-pixel top inset, used only to add space
		// under the resolution row.
		Panel spacer_panel = new Panel(new GridBagLayout());

		gb_add(display_panel2, spacer_panel, 1, 1, 1, 1, WEST, 10, 0, 0, 0, NONE, 0, 0);
		gb_add(display_panel, display_panel2, 0, 0, 1, 1, NORTH, 0, 0, 0, 0, NONE, 0, 1);

		// Video card.
		//
		video_panel = new Panel(new GridBagLayout());
		video_panel.setVisible(false);
		cardholder.add(rb.getString("GUI.CategoryPulldown.Video"),
			video_panel);
		video_panel2 = new Panel(new GridBagLayout());

		brightness_cap = new Label(rb.getString("GUI.Video.Brightness") + ":",
			Label.RIGHT);
		brightness_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(video_panel2, brightness_cap, 0, 0, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);
		// With visible 1, brightness runs 0..255, contrast 0..63, color 0..127, tint 0..255 and
		// filter 0..3.
		brightness_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
		brightness_hsb.set_preferred_size_overrides(120, 14);
		brightness_hsb.setBlockIncrement(8);
		gb_add(video_panel2, brightness_hsb, 1, 0, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		brightness_display = new CLabel("", Label.RIGHT);
		gb_add(video_panel2, brightness_display, 2, 0, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		contrast_cap = new Label(rb.getString("GUI.Video.Contrast") + ":",
			Label.RIGHT);
		contrast_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(video_panel2, contrast_cap, 0, 1, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);
		contrast_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 64);
		contrast_hsb.set_preferred_size_overrides(120, 14);
		contrast_hsb.setBlockIncrement(2);
		gb_add(video_panel2, contrast_hsb, 1, 1, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		contrast_display = new CLabel("", Label.RIGHT);
		gb_add(video_panel2, contrast_display, 2, 1, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		color_cap = new Label(rb.getString("GUI.Video.Color") + ":",
			Label.RIGHT);
		color_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(video_panel2, color_cap, 0, 2, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);
		color_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 128);
		color_hsb.set_preferred_size_overrides(120, 14);
		color_hsb.setBlockIncrement(4);
		gb_add(video_panel2, color_hsb, 1, 2, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		color_display = new CLabel("", Label.RIGHT);
		gb_add(video_panel2, color_display, 2, 2, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		tint_cap = new Label(rb.getString("GUI.Video.Tint") + ":",
			Label.RIGHT);
		tint_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(video_panel2, tint_cap, 0, 3, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);
		tint_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
		tint_hsb.set_preferred_size_overrides(120, 14);
		tint_hsb.setBlockIncrement(8);
		gb_add(video_panel2, tint_hsb, 1, 3, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);
		tint_display = new CLabel("", Label.RIGHT);
		gb_add(video_panel2, tint_display, 2, 3, 1, 1, WEST, 0, 0, 0, 0, NONE, 0, 0);

		filter_cap = new Label(rb.getString("GUI.Video.Filter") + ":",
			Label.RIGHT);
		filter_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(video_panel2, filter_cap, 0, 4, 1, 1, EAST, 10, 0, 0, 8, NONE, 0, 0);
		filter_hsb = new CScrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 4);
		filter_hsb.set_preferred_size_overrides(120, 14);
		filter_hsb.setBlockIncrement(1);
		gb_add(video_panel2, filter_hsb, 1, 4, 1, 1, WEST, 10, 0, 0, 0, NONE, 0, 0);
		filter_display = new CLabel("", Label.RIGHT);
		gb_add(video_panel2, filter_display, 2, 4, 1, 1, WEST, 10, 0, 0, 0, NONE, 0, 0);

		trap_cap = new Label(rb.getString("GUI.Video.ColorTrap") + ":",
			Label.RIGHT);
		trap_cap.setFont(new Font("Dialog", Font.BOLD, 12));
		gb_add(video_panel2, trap_cap, 0, 5, 1, 1, EAST, 0, 0, 0, 8, NONE, 0, 0);
		trap_cb = new Checkbox("");
		// Because right_inset 8 is positive, gb_add applies all four insets, including the
		// negative left inset that shifts the checkbox 5 pixels to the left.
		gb_add(video_panel2, trap_cb, 1, 5, 1, 1, WEST, 0, -5, 0, 8, NONE, 0, 0);

		gb_add(video_panel, video_panel2, 0, 0, 1, 1, NORTH, 0, 0, 0, 0, NONE, 0, 1);

		// Place the window above the on-screen display icon in the
		// middle of the screen.
		//
		Toolkit tk = getToolkit();

		// The frame is first placed roughly and packed so that its real size is known, then moved
		// so that it sits centred horizontally and above the icon area in the middle of the
		// screen.
		if (tk != null) {
			Dimension screen = tk.getScreenSize();

			Debug.printme("SSS screen width = " + screen.width
				+ ", height = " + screen.height);

			int x = screen.width / 2;
			int y = screen.height / 2 - OSD_ICON_HEIGHT / 2
				- OSD_VERT_SPACE - 60;

			Debug.printme("SSS temp placing at " + x + ", " + y);
			setLocation(x, y);
			pack();

			Dimension size = getSize();

			Debug.printme("SSS dialog width = " + size.width
				+ ", height = " + size.height);

			// For example, with a 1280x1024 screen and a 400x300 frame, x = 640 - 200 = 440 and y
			// = 512 - 64 - 300 - 16 = 132; on a screen too short for that, y falls back to
			// centring the frame vertically, and both values are clamped at 0.
			x = screen.width / 2 - size.width / 2;
			y = screen.height / 2 - OSD_ICON_HEIGHT / 2
				- size.height - OSD_VERT_SPACE;
			if (y < 0)
				y = screen.height / 2 - size.height / 2;
			if (x < 0)
				x = 0;
			if (y < 0)
				y = 0;
			Debug.printme("SSS placing at " + x + ", " + y);
			setLocation(x, y);
		}

		((CardLayout) cardholder.getLayout()).show(cardholder,
			rb.getString("GUI.CategoryPulldown.AudioOutput"));

		// Map setting indices to their controls and value displays.
		//
		control = new Component[NUM_DEVS];
		// control and display are parallel arrays over the setting indices 0..23; a null control
		// slot has no widget, and get_control_value returns -1 and set_control_value returns false
		// for it, while a null display slot means no value label is kept up to date.
		display = new Component[NUM_DEVS];

		control[0] = mic_gain_hsb;
		control[1] = line_gain_left_hsb;
		control[2] = line_gain_right_hsb;

		// Setting 3 is the input selection; its value is the position of the checked button in
		// this holder, 0 for the first and 1 for the second.
		CheckboxHolder input_holder = new CheckboxHolder(2);

		input_holder.hold_checkbox(0, input_sel_rad1);
		input_holder.hold_checkbox(1, input_sel_rad2);
		control[3] = input_holder;
		control[4] = mon_vol_hsb;

		display[0] = mic_gain_display;
		display[1] = line_gain_left_display;
		display[2] = line_gain_right_display;
		display[3] = null;
		display[4] = mon_vol_display;

		control[5] = vol_hsb;
		control[6] = balance_hsb;
		control[7] = treble_hsb;
		control[8] = bass_hsb;

		// Setting 9 is the output selection; its three checkboxes are encoded to and from one
		// integer by the index 9 cases in get_control_value and set_control_value.
		CheckboxHolder output_holder = new CheckboxHolder(3);

		output_holder.hold_checkbox(0, output_sel_rad1);
		output_holder.hold_checkbox(1, output_sel_rad2);
		output_holder.hold_checkbox(2, output_sel_rad3);
		control[9] = output_holder;
		control[10] = mute_cb;
		control[11] = enhance_cb;

		display[5] = vol_display;
		display[6] = balance_display;
		display[7] = treble_display;
		display[8] = bass_display;
		display[9] = null;
		display[10] = null;
		display[11] = null;
		display[12] = null;
		display[13] = null;

		// Setting 14 is the resolution menu, whose changes follow the confirmation sequence in
		// itemStateChanged; slots 16 and 23 have no widget.
		control[14] = res_choice;
		display[14] = null;
		display[15] = null;

		control[16] = null;
		control[17] = brightness_hsb;
		control[18] = contrast_hsb;
		control[19] = color_hsb;
		control[20] = tint_hsb;
		control[21] = filter_hsb;
		control[22] = trap_cb;
		control[23] = null;

		display[16] = null;
		display[17] = brightness_display;
		display[18] = contrast_display;
		display[19] = color_display;
		display[20] = tint_display;
		display[21] = filter_display;
		display[22] = null;
		display[23] = null;

		// This one dialog is reused for every prompt of the resolution sequence, and only its
		// message text changes between them.
		conf_dialog = new CDialog(this,
			rb.getString("GUI.ConfirmationDialog.OK"),
			rb.getString("GUI.ConfirmationDialog.Cancel"));
		conf_dialog.setTitle(rb.getString("GUI.ConfirmationDialog.Title"));

		// Listeners.
		//
		addWindowListener(new WindowA(this));

		// One shared listener serves all 13 scrollbars; it tells them apart through
		// component_to_setting_index.
		AdjustmentL al = new AdjustmentL();

		mic_gain_hsb.addAdjustmentListener(al);
		line_gain_left_hsb.addAdjustmentListener(al);
		line_gain_right_hsb.addAdjustmentListener(al);
		mon_vol_hsb.addAdjustmentListener(al);
		vol_hsb.addAdjustmentListener(al);
		balance_hsb.addAdjustmentListener(al);
		treble_hsb.addAdjustmentListener(al);
		bass_hsb.addAdjustmentListener(al);
		brightness_hsb.addAdjustmentListener(al);
		contrast_hsb.addAdjustmentListener(al);
		color_hsb.addAdjustmentListener(al);
		tint_hsb.addAdjustmentListener(al);
		filter_hsb.addAdjustmentListener(al);

		ActionL acl = new ActionL();

		if (test_set_button != null)
			test_set_button.addActionListener(acl);
		if (test_get_button != null)
			test_get_button.addActionListener(acl);

		// The category menu is handled apart from the other nine item sources; every other event
		// is mapped to a setting index.
		ItemL il = new ItemL();

		category_choice.addItemListener(il);
		input_sel_rad1.addItemListener(il);
		input_sel_rad2.addItemListener(il);
		output_sel_rad1.addItemListener(il);
		output_sel_rad2.addItemListener(il);
		output_sel_rad3.addItemListener(il);
		mute_cb.addItemListener(il);
		enhance_cb.addItemListener(il);
		res_choice.addItemListener(il);
		trap_cb.addItemListener(il);

		// devctl is created only after the control and display arrays are filled, and before
		// set_visible, which needs it to pause or continue its polling.
		devctl = new DevControl(this, host, port);

		// Normal start shows the window; -H alone keeps it hidden while the hotkey thread runs; -H
		// with -e shows it, and toggle_visibility then exits the process on the first toggle.
		if (hotkey_mode) {
			enable_hotkey_detection(hotkey);
			if (exit_on_hotkey_mode)
				set_visible(true);
			else
				set_visible(false);
		}
		else
			set_visible(true);
	}

	class
	ActionL
		implements ActionListener
	{
		/**
		 * Each source maps to one branch: the set button dumps state through devctl, the get
		 * button logs the value of the index typed into the text field, and any other source is
		 * treated as a setting widget whose value is forwarded.
		 */
		public void
		actionPerformed(ActionEvent e)
		{
			Object o = e.getSource();

			if (o == test_set_button)
				devctl.dump_a_rama(-1);
			else if (o == test_get_button) {
				// Integer.decode accepts decimal, 0x hexadecimal or leading-zero octal input; text
				// that is not a number throws NumberFormatException out of the handler.
				int index = Integer.decode
					(test_index_tf.getText()).intValue();
				int value = get_control_value(index);

				Debug.printme("index " + index + ", value "
					+ value);
			}
			else {
				int index = component_to_setting_index
					((Component) o);

				if (index == -1) {
					Debug.printme
					("actionPerformed(): ERROR - unknown component");
					return;
				}
				int new_value = get_control_value(index);

				Debug.printme("+++++ in SettingsGUI::actionPerformed() - setting " + index + " changed to " + new_value);
				devctl.gui_control_changed(index, new_value);
			}
		}
	}

	class
	ItemL
		implements ItemListener
	{
		/**
		 * Takes a resolution index, as produced by get_control_value for setting 14, rather than a
		 * menu position, and returns the name passed to the helper; for example, menu position 3
		 * "640x480 @ 75 Hz" becomes index 17 through resTable, and resNames[17] is "640x480@75".
		 * An index above 26 throws ArrayIndexOutOfBoundsException.
		 */
		String
		getResNameForIndex(int index)
		{
			String [] resNames = {
				"standard", "monitor",
				"640x480@85", "800x600@85",
				"1024x768@60", "1024x768@75", 
				"1152x900@66", "1152x900@76",
				"1280x1024@60", "1280x1024@66",
				"1280x1024@75", "1280x1024@76",
				"1280x1024@85",
				"1024x768@85",
				"640x480@60", "800x600@60",
				"custom"	// This is not a real
				,		// option.
				"640x480@75", "800x600@75",
				"1600x1024@60", "1600x1200@60d",
				"1600x1200@75",
				"1920x1080@60d", "1920x1080@70",
				"1920x1080@72",
				"1920x1200@60d", "1920x1200@70"
			};

			return (resNames[index]);
		}

		public void
		itemStateChanged(ItemEvent e)
		{
			Object o = e.getSource();

			// The category menu is not in the control array, so it is handled here, and the method
			// returns before the setting lookup.
			if (o == category_choice) {
				String category = category_choice.getSelectedItem();

				card_label.setText("  " + category.toUpperCase());
				CardLayout layout = (CardLayout) cardholder.
					getLayout();

				layout.show(cardholder, category);

				return;
			}

			// Ok, it must be one of the device controls.
			//
			int index = component_to_setting_index((Component) o);

			if (index == -1) {
				Debug.printme
				("itemStateChanged(): ERROR - unknown component");
				return;
			}
			Debug.printme("gui component " + index + " got changed");

			int new_value = get_control_value(index);
			// last_value is what DevControl currently holds for this setting, and it is used both
			// to skip unchanged values and to revert a resolution change.
			int last_value = devctl.get_newt_value(index);

			/* carry the high bit of the last value over */
			if ((last_value & 0x8000) != 0
			    && (new_value & 0x8000) == 0) {
				Debug.printme("new_value was " + new_value);
				new_value = (short) (new_value | 0x8000);
				Debug.printme("new_value adjusted is "
					+ new_value);
			}

			Debug.printme("new_value = " + new_value
				+ ", last_value = " + last_value);

			// Nothing is sent when the value read from the widgets equals the one DevControl
			// already holds.
			if (new_value == last_value) {	// no real change
				return;
			}

			if (index == 9) {
				/* the output select checkboxes require */
				/* some special handling...             */
				//
				CheckboxHolder holder = ((CheckboxHolder)
					(control[index]));
				int cbvalue = holder.
					get_all_checkbox_values(
					    /* map only */ true);
				Debug.printme("output sel value is "
					+ cbvalue);

				// When the holder reports 0, the checkbox that was just cleared is set back on and
				// nothing is sent.
				if (cbvalue == 0) {
					Checkbox cb2 = (Checkbox) o;
					Debug.printme
						("force checkbox back on");
					cb2.setState(true);
					return;
				}
				// While the first (Auto) checkbox is on, the other two are greyed out, so only it
				// can be changed by the user.
				if (holder.get_checkbox_state(0)) {
					holder.get_checkbox(1).
						setEnabled(false);
					holder.get_checkbox(2).
						setEnabled(false);
				} else {
					holder.get_checkbox(1).
						setEnabled(true);
					holder.get_checkbox(2).
						setEnabled(true);
				}
						
				/* *************** */
				/* XXX test hack XXX */
				if (holder.get_checkbox_state(0)) {
					Debug.printme
						("just got turned to auto\n");
					if ((new_value & 0x8000) != 0) {
						Debug.printme
						  ("got high order bit\n");
						holder.set_checkbox_state(1,
							false);
						holder.set_checkbox_state(2,
							true);
					}
					else {
						Debug.printme
						  ("not high order bit\n");
						holder.set_checkbox_state(1,
							true);
						holder.set_checkbox_state(2,
							false);
					}
				}
				/* *************** */
			}


			/* special handling for resolution change */
			if (index == 14) {
				/* Changing resolution/refresh requires */
				/* some special handling.		*/
				//
				String message = simple_msg
					("GUI.Display.ResRefresh.Confirm.Message1",
					RES_CHANGE_TIMEOUT);
				conf_dialog.set_message_text(message,
					/* show icon */ true);

				conf_dialog.setVisible(true); /* blocks */
				int answer = conf_dialog.get_answer();

				// Answer 0 at the first prompt puts the menu back to last_value and returns before
				// anything is sent to the device.
				if (answer == 0) {
					/* user doesn't want the resolution */
					/* change after all.                */
					//
					set_control_value(index, last_value);
					return;
				}
				conf_dialog.setVisible(false);
				// The new resolution is applied before the second prompt is shown, so the user is
				// asked to keep a mode that is already in effect.
				devctl.gui_control_changed(index, new_value);

				/* ask the user to confirm within the timeout */
				//
				conf_dialog.set_message_text(rb.getString
					("GUI.Display.ResRefresh.Confirm.Message2"),
					/* show icon */ true);
				// The thread is started just before the modal dialog is shown; if
				// RES_CHANGE_TIMEOUT seconds pass without an answer it hides the dialog. disarm is
				// called as soon as setVisible returns, under the same lock that run checks, so
				// the thread cannot later close the save prompt that reuses conf_dialog.
				TimeoutThread tt = new TimeoutThread(
					SettingsGUI.this, conf_dialog,
					RES_CHANGE_TIMEOUT);

				tt.start();
				conf_dialog.setVisible(true); /* blocks */
				tt.disarm();
				answer = conf_dialog.get_answer();

				/* answers 0 and -1 revert the change */
				//
				if ((answer != 0) && (answer != -1)) {
					// personal stays false unless a save is allowed and the user answers 1, and
					// persist then passes the helper the -s option.
					boolean personal = false;

					try {
						Token t = new Token();

						boolean can_persist =
							canPersist(t);

						if (can_persist) {
							// Ask user to confirm.
							//
							String save_message = rb.
							getString(
							  "GUI.Display.ResRefresh.Confirm.Save"
							);
							conf_dialog.
							set_message_text(
								save_message,
								true);
							conf_dialog.
								setVisible(true);
							answer = conf_dialog.
								get_answer();
							if (answer == 1)
								personal = true;
						}
						// Without a cid from the token, nothing is saved, and no message is shown.
						String cid = t.getCID();
						if (cid != null) {
							String msg_key = persist(
								    personal,
								    t.getName(),
								    cid,
								    getResNameForIndex(
									new_value));
							if (msg_key != null)
								post_error
								(msg_key);
						}
					} catch (InvalidSessionException ise) {
						String msg =
							ise.getMessage();
						System.err.println(msg);
						Log.unexpectedError(msg);
					}
				}
				else {
					// No confirmation.
					conf_dialog.setVisible(false);
					set_control_value(index, last_value);
					devctl.gui_control_changed(index,
						last_value);
					//
					conf_dialog.set_message_text(rb.
						getString(
						  "GUI.Display.ResRefresh.Confirm.Message3"),
						/* show icon */ false);
					conf_dialog.setVisible(true);
				}
			}
			else { // .. not a resolution change ..
				// For every other setting, the value label, if there is one, is refreshed before
				// the new value is sent to the device.
				if (display[index] != null) {
					String display_str =
						get_display_value(index,
								new_value);
					((Label) display[index]).
						setText(display_str);
				}
				devctl.gui_control_changed(index, new_value);
			}
		}
	}

	class
	AdjustmentL
		implements AdjustmentListener
	{
		/**
		 * The adjustment value from the event is not used; the value is read back through
		 * get_control_value, so it goes through the same lookup as the other handlers. Every
		 * adjustment is forwarded, including each step of a drag.
		 */
		public void
		adjustmentValueChanged(AdjustmentEvent e)
		{
			Object o = e.getSource();

			Debug.printme("event is " + e);
			int index = component_to_setting_index((Component) o);

			if (index == -1) {
				Debug.printme
				("adjustmentValueChanged(): ERROR - unknown component");
				return;
			}
			int new_value = get_control_value(index);
			Debug.printme("+++++ in SettingsGUI::adjustmentValueChanged() - setting " + index + " changed to " + new_value);

			if (display[index] != null) {
				Debug.printme("XXX 1");
				String display_str = get_display_value(index,
								       new_value);

				Debug.printme("XXX 2");
				((Label) display[index]).setText(display_str);
			}
			Debug.printme("XXX 3");
			devctl.gui_control_changed(index, new_value);
		}
	}

	public void
	addNotify()
	{
		// super.addNotify creates the native peers that font metrics depend on, so the label
		// sizing must come after it; before that call the font or its metrics may be missing, and
		// both cases return early.
		super.addNotify();

		Font f = vol_display.getFont();

		if (f == null) {
			Debug.printme("addNotify(): ERROR - couldn't get font");
			return;
		}
		FontMetrics fm = vol_display.getFontMetrics(f);

		if (fm == null) {
			Debug.printme
			("addNotify(): ERROR - couldn't get font metrics");
			return;
		}
		// The widths scale from the widest character advance in the font; for example, a max
		// advance of 9 pixels gives the audio input labels 18 pixels and all other labels 27
		// pixels.
		int max_advance = fm.getMaxAdvance();
		Debug.printme("max advance is " + max_advance);

	/*
	 * The value displays are sized from the widest character: two
	 * characters for the audio input values, three for the rest.
	 */

		mic_gain_display.set_preferred_size_overrides(
			2 * max_advance, -1);
		line_gain_left_display.set_preferred_size_overrides(
			2 * max_advance, -1);
		line_gain_right_display.set_preferred_size_overrides(
			2 * max_advance, -1);
		mon_vol_display.set_preferred_size_overrides(
			2 * max_advance, -1);

		vol_display.set_preferred_size_overrides(
			3 * max_advance, -1);
		balance_display.set_preferred_size_overrides(
			3 * max_advance, -1);
		treble_display.set_preferred_size_overrides(
			3 * max_advance, -1);
		bass_display.set_preferred_size_overrides(
			3 * max_advance, -1);

		brightness_display.set_preferred_size_overrides(
			3 * max_advance, -1);
		contrast_display.set_preferred_size_overrides(
			3 * max_advance, -1);
		color_display.set_preferred_size_overrides(
			3 * max_advance, -1);
		tint_display.set_preferred_size_overrides(
			3 * max_advance, -1);
		filter_display.set_preferred_size_overrides(
			3 * max_advance, -1);
	}

	/**
	 * check if token should be written to properties file.
	 *
	 * Check the system property SUN_SUNRAY_DATASTORE to see if
	 * a datastore is enabled, and check the Token to see if the
	 * token is "personal".
	 *
	 * @param t is
	 * 	the Token to query about authentication
	 * @return is
	 *	true if the token is personal and a datastore
	 *	is enabled.
	 */
	boolean
	canPersist(Token t)
	{
		boolean retValue = false;

		if (Boolean.getBoolean("SUN_SUNRAY_DATASTORE"))
			retValue = t.isPersonal();
		return (retValue);
	}

	private int
	component_to_setting_index(Component c)
	{
		// Scans all NUM_DEVS slots in order and returns the first one whose widget, or any
		// checkbox inside a CheckboxHolder slot, is the same object as c; it returns -1 when
		// nothing matches. The holder test compares the exact class name, so a subclass of
		// CheckboxHolder would be compared only as a single component.
		for (int i = 0; i < SettingsGUI.NUM_DEVS; i += 1)
			if (control[i] != null)
				if (control[i].getClass().getName().
				      equals("CheckboxHolder")) {
					// Check within the holder.
					//
					CheckboxHolder holder = (CheckboxHolder)
					  (control[i]);

					for (int j = 0;
						j < holder.get_num_checkboxes();
						    j += 1) {
						if (c == holder.get_checkbox(j))
							return (i);
					}
				}
				else if (c == control[i]) // Return GUI index.
					return(i);

		return (-1);	// Should not happen unless something has been borked.
	}

	private void
	enable_hotkey_detection(String key_str)
	{
		boolean	shift_key = false;
		boolean	ctrl_key = false;
		boolean	alt_key = false;
		boolean meta_key = false;
		String	regular_key = null;

		// Tokens are split on spaces and compared case-sensitively; for example, "Ctrl Alt F1"
		// sets ctrl_key and alt_key and makes "F1" the key. A second token that is not a modifier
		// prints an error and the first key is kept.
		StringTokenizer st = new StringTokenizer(key_str, " ");

		while (st.hasMoreElements()) {
			String tok = st.nextToken();

			if (tok.equals("Shift"))
				shift_key = true;
			else if (tok.equals("Ctrl"))
				ctrl_key = true;
			else if (tok.equals("Alt"))
				alt_key = true;
			else if (tok.equals("Meta"))
				meta_key = true;
			else {
				if (regular_key == null)
					regular_key = tok;
				else
					System.err.println(rb.getString(
						"Errors.HotKey.MultipleKeys") +
						"\n");
			}
		}
		// The native watch runs on its own thread, so the constructor can return and leave the AWT
		// event thread free.
		new HotKeyThread(this, regular_key, shift_key, ctrl_key, alt_key,
								meta_key).start();
	}

	private void
	gb_add(Container con, Component c, int gridx, int gridy,
		int gridwidth, int gridheight,
		int anchor, int	top_inset, int left_inset,
			    int bottom_inset, int right_inset,
		int fill, int weightx, int weighty)
	{
		GridBagConstraints	constraints =
			new GridBagConstraints();

		constraints.gridx	= gridx;
		constraints.gridy	= gridy;
		constraints.gridwidth	= gridwidth;
		constraints.gridheight	= gridheight;
		constraints.anchor	= anchor;

		// Insets are built only when at least one of the four is positive, and then all four are
		// used as given; for example, (0, -5, 0, 8) becomes Insets(0, -5, 0, 8), while four zeros
		// keep the default empty insets.
		if (top_inset <= 0 && left_inset <= 0 && bottom_inset <= 0
		    && right_inset <= 0)
			; // Use defaults.
		else
			constraints.insets = new Insets(top_inset, left_inset,
							bottom_inset,
							right_inset);
		constraints.fill	= fill;
		constraints.weightx	= weightx;
		constraints.weighty	= weighty;

		// This padding is keyed on object identity, so it applies only when the card holder panel
		// itself is added.
		if (c == cardholder) {
			// Extra horizontal padding for the cards panel.
			//
			constraints.ipadx = 20;
		}
		con.add(c, constraints);
	}

	public int
	get_control_value(int index)
	{
		int value = -1;

		// Maps a menu position to a resolution index; for example, position 4 "640x480 @ 85 Hz"
		// gives 2, and position 2 "640x480 @ 60 Hz" gives 14.
		int[] resTable = {
				0, 1, 14, 17, 2, 15, 18, 3, 4, 5, 13, 6, 7, 8, 9, 10,
				11, 12, 19, 20, 21, 22, 23, 24, 25, 26
		};

		if (control[index] == null) {
			return (-1);
		}

		// The branch is chosen by the exact runtime class name, so a subclass of Checkbox,
		// TextField or Choice falls through to the final else and gives -1.
		String control_type = control[index].getClass().getName();

		if (control_type.equals("CScrollbar")) {
			CScrollbar temp = (CScrollbar) control[index];
			value = temp.getValue();
		}
		else if (control_type.equals("java.awt.Checkbox")) {
			Checkbox temp = (Checkbox) control[index];

			if (temp.getState() == true)
				value = 1;
			else
				value = 0;
		}
		else if (control_type.equals("CheckboxHolder")) {
			if (index == 9) {
				CheckboxHolder temp =
					(CheckboxHolder) control[index];

				switch (temp.get_all_checkbox_values(
						/* map output has table */ true)) {
				// Holder codes are turned into setting values, and set_control_value turns them
				// back into checkbox states: 0 checks the first and second boxes, 0x8000 the first
				// and third, 1 only the second, 2 only the third, and 3 the second and third. Any
				// code not listed gives 0.
				case 0x1:
					value = 2;
					break;
				case 0x2:
					value = 1;
					break;
				case 0x3:
					value = 3;
					break;
				case 0x05:
					value = 0x8000;
					break;
				case 0x06:
					value = 0;
					break;
				default:
					value = 0;
					break;
				}
			}
			else {
				CheckboxHolder temp =
					(CheckboxHolder) control[index];

				// For the other holder (setting 3), the value is the position of the checked
				// checkbox.
				value = temp.get_selected_checkbox();
			}
		}
		else if (control_type.equals("java.awt.TextField")) {
			TextField tf = (TextField) control[index];
			String s = tf.getText();

			try {
				value = Integer.decode(s).intValue();
			} catch (NumberFormatException e) {
				// Text that Integer.decode cannot parse gives -1, the same result as an empty
				// slot.
				return (-1);
			}
		}
		else if (control_type.equals("java.awt.Choice")) {
			Choice ch = (Choice) control[index];

			// Map the menu position to the resolution index.

			value = ch.getSelectedIndex();
			// Only the resolution menu translates the position; any other Choice would return its
			// raw position.
			if (index == 14) {
				value = resTable[value];
			}
		}
		else {
			return (-1);
		}
		return (value);
	}

	public String
	get_display_value(int index, int new_value)
	{
		String result;

		switch (index) {
		case 6:		// balance
			// Balance is shown as an offset from 32 with a direction marker; for example, 30 gives
			// "< 2", 35 gives "> 3", and 32 gives "0".
			if (new_value == BALANCE_MIDDLE)
				result = "0";
			else if (new_value < BALANCE_MIDDLE)
				result = "< " + (BALANCE_MIDDLE - new_value);
			else
				result = "> " + (new_value - BALANCE_MIDDLE);
			break;
		case 7:		// treble
		case 8:		// bass
			// Tone is shown as a signed offset from 6; for example, 4 gives "-2", 9 gives "+3",
			// and 6 gives "0".
			if (new_value == TONE_MIDDLE)
				result = "0";
			else if (new_value < TONE_MIDDLE)
				result = "-" + (TONE_MIDDLE - new_value);
			else
				result = "+" + (new_value - TONE_MIDDLE);
			break;
		default:
			result = Integer.toString(new_value);
			break;
		}
		return (result);
	}

	/**
	 * main method allowing for easy standalone test.
	 */
	public static void
	main(String[] args)
	{
		// The constructor builds and shows the frame, and the AWT event thread keeps the JVM
		// running after main returns.
		new SettingsGUI(args);
	}

	/**
	 * Returns null on success, or else the resource key of an error message, which the caller
	 * passes to post_error.
	 */
	String
	persist(boolean personal, String u_id, String cid, String resName)
	{
		String retValue = null;
		SessionCred cred = null;
		try {
			// A session credential is required; without one, the helper is never started.
			cred = new SessionCred();
		}
		catch (InvalidSessionException e) {
			String msg = e.getMessage();

			System.err.println(msg);
			Log.unexpectedError(msg);
			return ("Errors.Preferences.NotInSession");
		}
		Process proc;
		try {
			// Each value is passed as a single argument.
			String[] cmd;

			// exec with a String array passes each element as a separate argument with no shell
			// parsing, so a value that contains spaces stays one argument; only the non-personal
			// form adds "-s" before "-t".
			if (personal)
				cmd = new String[] { PREFS_HELPER_PATH,
					"resolution",
					"-t", String.valueOf(u_id),
					"-c", String.valueOf(cid),
					String.valueOf(resName) };
			else
				cmd = new String[] { PREFS_HELPER_PATH,
					"resolution", "-s",
					"-t", String.valueOf(u_id),
					"-c", String.valueOf(cid),
					String.valueOf(resName) };
			proc = Runtime.getRuntime().exec(cmd);
		}
		catch (IOException ee) {
			String msg = ee.getMessage();

			System.err.println(msg);
			Log.unexpectedError(msg);
			return ("Errors.Preferences.HelperExecFailed");
		}
		BufferedOutputStream os =
			new BufferedOutputStream(proc.getOutputStream());
		// The credential is written to the helper's standard input followed by the platform line
		// separator, so the helper receives it as one line.
		String partialCredential = cred.getCred();
		String fullCredential = partialCredential +
			System.getProperty("line.separator");
		byte []arg = fullCredential.getBytes();
		try {
			os.write(arg, 0, arg.length);
		}
		catch (IOException e) {
			String msg = e.getMessage();

			System.err.println(msg);
			Log.unexpectedError(msg);
			retValue = "Errors.Preferences.HelperPipeFailed";
		}
		// Standard input is closed even after a failed write, so the helper sees end of input and
		// does not wait for more.
		try {
			// Close output stream.
			//
			os.close();
		}
		catch (IOException e) {
			String msg = e.getMessage();

			System.err.println(msg);
			Log.unexpectedError(msg);
		}
		BufferedReader is =
				new BufferedReader(new InputStreamReader(
							proc.getErrorStream()));
		// Pass on everything the helper writes to stderr.
		while (true) {
			try {
				String line = is.readLine();

				if (line == null)
					break; // EOF.
				System.err.println(line);
				Log.unexpectedError(line);
			}
			catch (IOException e) {
				String msg = e.getMessage();

				System.err.println(msg);
				Log.unexpectedError(msg);
				continue;
			}
		}
		// waitFor is retried after each interruption until an exit status is obtained; a non-zero
		// status returns HelperFailed, replacing any earlier pipe error key.
		while (true) {
			try {
				if (proc.waitFor() != 0)
					retValue = "Errors.Preferences.HelperFailed";
				break;
			}
			catch (InterruptedException e) {
				String msg = e.getMessage();

				System.err.println(msg);
				Log.unexpectedError(msg);
			}
		}
		return (retValue);
	}

	public void
	post_error(String error_msg_key)
	{
		/* XXX maybe this should be centralized */
		if (error_dialog == null) {
			error_dialog = new CDialog(this,
				rb.getString("GUI.ErrorDialog.OK"),
				rb.getString("GUI.ErrorDialog.Cancel"));

			error_dialog.set_title(rb.getString(
				"GUI.ErrorDialog.Title"));
		}
		// The dialog is hidden, given its new text and shown again, so a second error replaces one
		// already on screen instead of opening another window. rb.getString throws
		// MissingResourceException for an unknown key.
		error_dialog.setVisible(false);
		error_dialog.set_message_text(rb.getString(error_msg_key),
			/* don't show icon */ false);
		error_dialog.setVisible(true);
	}

	public void
	printDebugInfo()
	{
		System.out.println(
		  "----------------------------------------------");
		// Print some debugging info.
		//
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		// The listing starts from the parent of the current thread group when there is one, so
		// sibling groups are listed too; at most 30 threads are copied into the array and printed.
		ThreadGroup tgg = tg.getParent();

		if (tgg == null)
			tg.list();
		else
			tgg.list();

		System.out.println(" ");

		Thread[] threads = new Thread[30];

		tgg.enumerate(threads);
		for (int i = 0; i < threads.length; i += 1) {
			if (threads[i] != null)
				System.out.println("" + i + ": " +
							threads[i].toString());
		}
		System.out.println(
		  "----------------------------------------------");
	}

	public void
	set_control_state(int index, boolean state)
	{
		Debug.printme("%%% in set_control_state (" + index +
			", " + state + ")");
		// Slots without a widget are ignored; otherwise the whole widget is enabled or disabled.
		if (control[index] == null)
			return;
		control[index].setEnabled(state);
	}

	public boolean
	set_control_value(int index, int value)
	{
		// The inverse of the table in get_control_value, mapping a resolution index to a menu
		// position; for example, index 14 gives position 2, and index 16, the entry named
		// "custom", gives position 1.
		int[] resTable = {
				0, 1, 4, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 10,
				2, 5, 1, 3, 6, 18, 19, 20, 21, 22, 23, 24, 25
		};

		if (control[index] == null)
			return (false);

		Debug.printme("+++++ in SettingsGUI::set_control_value (" +
				index + ", " +
				value + ")");
		// Uses the same exact class-name dispatch as get_control_value, and returns false for a
		// checkbox value other than 0 or 1, for an unknown widget type and for an empty slot.
		String control_type = control[index].getClass().getName();

		if (control_type.equals("CScrollbar")) {
			Debug.printme("about to call setValue (" +
					value + ")");
			CScrollbar temp = (CScrollbar) control[index];

			temp.setValue(value);
		}
		else if (control_type.equals("java.awt.Checkbox")) {
			Checkbox temp = (Checkbox) control[index];

			switch (value) {
			case 0:
				temp.setState(false);
				break;
			case 1:
				temp.setState(true);
				break;
			default:
				return (false);
			}
		}
		else if (control_type.equals("CheckboxHolder")) {
			if (index == 9) {
				boolean cbvalue[] = new boolean[3];

				CheckboxHolder temp =
					(CheckboxHolder) control[index];
				// The 0x8000 flag is removed before the value is decoded; it only chooses between
				// the second and third checkbox when the remaining value is 0 (Auto).
				boolean setbit = ((value & 0x8000) != 0);

				if (setbit)
					value &= 0x7fff;

				if (value == 0) {
					Debug.printme
					("set checkboxes case 1\n");
					cbvalue[0] = true;
					if (setbit == true) {
						cbvalue[1] = false;
						cbvalue[2] = true;
					} else {
						cbvalue[1] = true;
						cbvalue[2] = false;
					}
				}
				else {
					Debug.printme
					("set checkboxes case 2\n");
					cbvalue[0] = false;
					if (value == 1)
						cbvalue[1] = true;
					else if (value == 3)
						cbvalue[1] = true;
					else
						cbvalue[1] = false;
				if (value == 2)
					cbvalue[2] = true;
				else if (value == 3)
					cbvalue[2] = true;
				else
					cbvalue[2] = false;
			}
			Debug.printme("cbvalue[0] = " + cbvalue[0]);
			Debug.printme("cbvalue[1] = " + cbvalue[1]);
			Debug.printme("cbvalue[2] = " + cbvalue[2]);
			temp.set_checkbox_state(0, cbvalue[0]);
			temp.set_checkbox_state(1, cbvalue[1]);
			temp.set_checkbox_state(2, cbvalue[2]);
			// The enabled states follow the same rule as in itemStateChanged, so the second and
			// third boxes are greyed out only while Auto is checked.
			if (cbvalue[0]) { // "Auto" checkbox is checked.
				// Disabele the other boxes.
				temp.get_checkbox(1).setEnabled(false);
				temp.get_checkbox(2).setEnabled(false);
			}
			else {
				// Enabele the other boxes.
				temp.get_checkbox(1).setEnabled(true);
				temp.get_checkbox(2).setEnabled(true);
			}
		}
		else {
			CheckboxHolder temp = (CheckboxHolder) control[index];

			// For the other holder, the value is the position of the checkbox to check.
			temp.set_checkbox_state(value, /* state */ true);
		}
		}
		else if (control_type.equals("java.awt.TextField")) {
			TextField tf = (TextField) control[index];

			tf.setText(Integer.toString(value));
		}
		else if (control_type.equals("java.awt.Choice")) {
			Choice ch = (Choice) control[index];

			// Map the resolution index to the menu position.

			if (index == 14) {
				value = resTable[value];
			}
			// Choice.select throws IllegalArgumentException for a position outside the menu.
			ch.select(value);
		}
		else {
			return (false);
		}
		// The label shows the value as it is after the index 9 flag has been stripped; settings
		// without a label are skipped.
		if (display[index] != null) {
			String display_str = get_display_value(index, value);
			((Label) display[index]).setText(display_str);
		}
		return (true);
	}

	/*
	 * Shows or hides the window, continuing or pausing the
	 * monitor polling with it.
	 */
	public void
	set_visible(boolean state)
	{
		// Polling is continued or paused before the frame is shown or hidden, so it runs only
		// while the window can be seen.
		if (state)
			devctl.poll_continue();
		else
			devctl.poll_pause();

		super.setVisible(state);
	}

	private String
	simple_msg(String pfx, char c)
	{
		Object[] arglist = { String.valueOf(c) };

		// MessageFormat puts the argument in place of the {0} placeholder in the localized
		// pattern; the char and int versions turn their argument into a String first.
		return (MessageFormat.format(rb.getString(pfx), arglist));
	}

	private String
	simple_msg(String pfx, int i)
	{
		Object[] arglist = { Integer.toString(i) };

		return (MessageFormat.format(rb.getString(pfx), arglist));
	}
	private String
	simple_msg(String pfx, String s)
	{
		Object[] arglist = { s };

		return (MessageFormat.format(rb.getString(pfx), arglist));
	}

	public void
	toggle_visibility()
	{
		Debug.printme("XXX visibility toggled\n");
		// With -e, the first toggle ends the process instead of hiding the window.
		if (exit_on_hotkey_mode)
			System.exit(0);

		// Unlike set_visible, the frame is shown or hidden before polling is changed.
		if (isVisible()) { /* hide it */
			setVisible(false);
			devctl.poll_pause();
		}
		else {	/* show it */
			setVisible(true);
			devctl.poll_continue();
		}
	}

	public void
	unpost_all_errors()
	{
		// Only an error dialog that exists and is on screen is hidden; the dialog itself is kept
		// so that post_error can reuse it.
		if ((error_dialog != null) && (error_dialog.isVisible()))
			error_dialog.setVisible(false);
	}

	private void
	usage()
	{
		String msg = rb.getString("Errors.CommandLine.Usage");

		System.err.print(msg + "\n\n");
	}

	/**
	 * Handles window events for the frame: closing exits the process unless hotkey mode without -e
	 * is active, and minimising pauses polling while restoring continues it.
	 */
	static class WindowA extends WindowAdapter
	{
		private final SettingsGUI gui;

	    // Constructor
	    //
	    WindowA(SettingsGUI g)
	    {
		gui = g;
	    }

	    public void
		windowClosing(WindowEvent e)
		{
			if (e.getSource() == gui) {
				// In hotkey mode without -e, closing only hides the window and pauses polling, so
				// the process stays alive for the next hotkey.
				if (gui.hotkey_mode &&
						!gui.exit_on_hotkey_mode) {
					gui.set_visible(false);
					return;
				}
				gui.setVisible(false);
				gui.dispose();
				System.exit(0);
			}
		}

		public void
		windowDeiconified(WindowEvent e)
		{
			Debug.printme("XXX window de-iconified\n");
			if (e.getSource() == gui) { // .. sanity check
				gui.devctl.poll_continue();
			}
		}

		public void
		windowIconified(WindowEvent e)
		{
			Debug.printme("XXX window iconified\n");
			if (e.getSource() == gui) { // .. sanity check
				gui.devctl.poll_pause();
			}
		}
	}

	/**
	 * Hides a dialog if it is still visible after a given number of seconds, unless disarm has
	 * been called first.
	 */
	static class TimeoutThread extends Thread
	{
		private final SettingsGUI gui;

		boolean	armed;
		Object	armedLock;
		CDialog dialog;
		int	duration;

		private
		TimeoutThread(SettingsGUI g)
		{
			gui = g;
			this.armed = true;
			armedLock = new Object();
		}

		/**
		 * Constructor
		 */
		protected
		TimeoutThread(SettingsGUI g, CDialog d, int dur)
		{
			gui = g;
			this.armed = true;
			armedLock = new Object();
			dialog = d;
			duration = dur;
		}

		protected void
		disarm()
		{
			synchronized (armedLock) {
				armed = false;
			}
		}

		public void
		run()
		{
			Thread.currentThread().setName("TimeoutThread");
			Debug.printme("in TimeoutThread::run");
			try {
				Debug.printme("before sleep");
				// The duration is in seconds; RES_CHANGE_TIMEOUT of 10 becomes 10000 ms.
				Thread.sleep(duration * 1000);
				Debug.printme("after sleep");
				// Timer has now expired.
				synchronized (armedLock) {
					// The check and the hide both run under the lock that disarm takes, so the
					// dialog is not hidden once disarm has returned.
					if (armed &&
						dialog.isVisible()) {
						Debug.printme(
						"dialog still visible after timeout - closing now.");
						dialog.setVisible(false);
					}
				}
			} catch (InterruptedException e) {
				// An interrupted sleep only prints the exception, and the dialog is left open.
				System.err.println(e);
			}
		}
	}

	/**
	 * Holds the parsed hotkey description and runs the native watch on its own thread.
	 */
	static class HotKeyThread extends Thread
	{
		private final SettingsGUI gui;

		String	key_string;
		boolean	shift_key;
		boolean	ctrl_key;
		boolean	alt_key;
		boolean meta_key;

		public
		HotKeyThread(SettingsGUI g, String key_string, boolean shift_key,
				boolean ctrl_key, boolean alt_key,
				boolean meta_key)
		{
			gui = g;
			this.key_string = key_string;
			this.shift_key = shift_key;
			this.ctrl_key = ctrl_key;
			this.alt_key = alt_key;
			this.meta_key = meta_key;
		}

		public void
		run()
		{
			Thread.currentThread().setName("HotKey");

			/* watchForHotKeys() should not return */
			if (gui.watchForHotKeys(key_string, shift_key, ctrl_key,
						alt_key, meta_key) != 0) {
				System.err.println(gui.rb.getString(
					"Errors.HotKey.Exiting") + "\n");
				System.exit(1);
			}
		}
	}

	private ResourceBundle	rb;

	private Button		test_set_button;
	private Button		test_get_button;
	private TextField	test_index_tf;
	private TextField	test_val_tf;

	/**
	 * Indexed by setting number 0..NUM_DEVS-1; entries are scrollbars, checkboxes,
	 * CheckboxHolders, the resolution Choice or null.
	 */
	private Component[]	control;
	/**
	 * Holds the value label for each setting index, or null; handlers cast each non-null entry to
	 * Label before setting its text.
	 */
	private Component[]	display;

	private CheckboxGroup	input_sel_group;
	private Panel		cardholder;

	private DevControl	devctl;

	private CDialog		conf_dialog;	/* for resolution change */
	private CDialog		error_dialog;	/* posts general errors to user */

	/**
	 * Length of the control and display arrays, and the bound of the scan in
	 * component_to_setting_index.
	 */
	static final int	NUM_DEVS = 24;

	/**
	 * The top of the 0..31 range of the volume scrollbar.
	 */
	static final int	MAX_NEWT_VOL = 31;
	/**
	 * The centre of the balance scrollbar's 0..64 range, shown as 0 by get_display_value.
	 */
	static final int	BALANCE_MIDDLE = 32;

	/* middle of the 0..12 tone range */
	static final int	TONE_MIDDLE = 6;

	/**
	 * Used both in the first resolution prompt's message and as the TimeoutThread delay, so the
	 * text and the actual timeout match.
	 */
	static final int	RES_CHANGE_TIMEOUT = 10; /* seconds */

	boolean	hotkey_mode = false;	/* the default is visible, */
	boolean	exit_on_hotkey_mode = false;	/* not hotkey mode */

	/**
	 * Used when a host is known but no port has been given.
	 */
	static final int	DEFAULT_PORT = 5496;
	static final String	DEFAULT_HOTKEY = "Shift SunProps";

	/**
	 * Used in the placement code to keep the frame above an area of this height in the middle of
	 * the screen, with OSD_VERT_SPACE pixels between them.
	 */
	static final int	OSD_ICON_HEIGHT = 128;
	static final int	OSD_VERT_SPACE = 16;

	static final String SITEWIDE_DEFAULTS_FILE =
		"/etc/opt/SUNWut/utsettings_defaults.properties";
	static final String USER_DEFAULTS_FILE =
		".utsettings.properties";
	static final String SITEWIDE_MANDATORY_DEFAULTS_FILE =
		"/etc/opt/SUNWut/utsettings_mandatory.properties";

	/**
	 * Compared with SystemColor.control.getRGB(), which returns the color as ARGB including the
	 * alpha byte, so the constant carries an opaque alpha.
	 */
	static final int	MOTIF_DEFAULT_BG = 0xff729fff;

	/**
	 * The first element of the command array in persist, so the helper is started from this fixed
	 * path.
	 */
	static final String	PREFS_HELPER_PATH =
				"/opt/SUNWut/lib/utprefs-helper";

	private Choice	category_choice;
	private Label	choice_cap;
	private Label	card_label;
	private Label	copyright_cap;

	// Panels of controls.  Depending on "category_choice" value, a different
	// cardholder panel is displayed.  The controls themselves are
	// laid out in the "*_panel2" variants, which sit inside the cards.
	//
	private Panel	audio_input_panel;
	private Panel	audio_output_panel;
	private Panel	display_panel;
	private Panel	video_panel;
	private Panel	audio_input_panel2;
	private Panel	audio_output_panel2;
	private Panel	display_panel2;
	private Panel	video_panel2;

	private Label		audio_output_label;
	private Label		output_sel_cap;
	private Label		vol_cap;
	private Label		balance_cap;
	private Label		mute_cap;
	private Label		enhance_cap;
	private Label		treble_cap;
	private Label		bass_cap;

	private CLabel		vol_display;
	private CLabel		balance_display;
	private CLabel		treble_display;
	private CLabel		bass_display;

	private Checkbox	output_sel_rad1;
	private Checkbox	output_sel_rad2;
	private Checkbox	output_sel_rad3;
	private Checkbox	mute_cb;
	private Checkbox	enhance_cb;

	private CScrollbar
		vol_hsb;
	private CScrollbar
		balance_hsb;
	private CScrollbar
		treble_hsb;
	private CScrollbar
		bass_hsb;

	private Label	audio_input_label;
	private Label	input_sel_cap;
	private Label	mic_gain_cap;
	private Label	line_gain_left_cap;
	private Label	line_gain_right_cap;
	private Label	mon_vol_cap;

	private CLabel	mic_gain_display;
	private CLabel	line_gain_left_display;
	private CLabel	line_gain_right_display;
	private CLabel	mon_vol_display;

	private Checkbox	input_sel_rad1;
	private Checkbox	input_sel_rad2;

	private CScrollbar
		mic_gain_hsb;
	private CScrollbar
		line_gain_left_hsb;
	private CScrollbar
		line_gain_right_hsb;
	private CScrollbar
		mon_vol_hsb;

	private Label	display_label;
	private Label	res_cap;
	private Choice	res_choice;

	private Label	video_label;
	private Label	brightness_cap;
	private Label	contrast_cap;
	private Label	color_cap;
	private Label	tint_cap;
	private Label	filter_cap;
	private Label	trap_cap;

	private CLabel	brightness_display;
	private CLabel	contrast_display;
	private CLabel	color_display;
	private CLabel	tint_display;
	private CLabel	filter_display;

	private Checkbox trap_cb;

	private CScrollbar
		brightness_hsb;

	private CScrollbar
		contrast_hsb;
	private CScrollbar
		color_hsb;

	private CScrollbar
		tint_hsb;

	private CScrollbar
		filter_hsb;
}
