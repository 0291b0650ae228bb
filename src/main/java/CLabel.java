import java.awt.Dimension;
import java.awt.Label;

/*
 * A Label whose preferred size can be set; -1 keeps the natural width
 * or height.
 */
public
class CLabel extends Label
{
	public
	CLabel(String text, int alignment)
	{
		super(text, alignment);
	}

	public void
	set_preferred_size_overrides(int width, int height)
	{
		pref_width = width;
		pref_height = height;
	}

	public Dimension
	getPreferredSize()
	{
		return (CScrollbar.override_size(super.getPreferredSize(),
			pref_width, pref_height));
	}

	private int	pref_width = -1;
	private int	pref_height = -1;
}
