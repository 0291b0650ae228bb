import java.awt.Checkbox;
import java.awt.Component;

/*
 * Holds the checkboxes of one setting, so that SettingsGUI can keep
 * them in control[] as one component.  It is never laid out itself.
 */
public
class CheckboxHolder extends Component
{
	public
	CheckboxHolder(int n)
	{
		checkboxes = new Checkbox[n];
	}

	public void
	hold_checkbox(int i, Checkbox cb)
	{
		checkboxes[i] = cb;
	}

	public Checkbox
	get_checkbox(int i)
	{
		return (checkboxes[i]);
	}

	public int
	get_num_checkboxes()
	{
		return (checkboxes.length);
	}

	public boolean
	get_checkbox_state(int i)
	{
		return (checkboxes[i].getState());
	}

	public void
	set_checkbox_state(int i, boolean state)
	{
		checkboxes[i].setState(state);
	}

	/*
	 * The index of the first checked box, -1 if none is.
	 */
	public int
	get_selected_checkbox()
	{
		for (int i = 0; i < checkboxes.length; i += 1)
			if (checkboxes[i].getState())
				return (i);
		return (-1);
	}

	/*
	 * A mask of the checked boxes: box i is bit i, or with map,
	 * bit n-1-i (the first box the highest bit).
	 */
	public int
	get_all_checkbox_values(boolean map)
	{
		int n = checkboxes.length;
		int mask = 0;

		for (int i = 0; i < n; i += 1)
			if (checkboxes[i].getState())
				mask |= 1 << (map ? n - 1 - i : i);
		return (mask);
	}

	public void
	setEnabled(boolean state)
	{
		super.setEnabled(state);
		for (int i = 0; i < checkboxes.length; i += 1)
			checkboxes[i].setEnabled(state);
	}

	private Checkbox[]	checkboxes;
}
