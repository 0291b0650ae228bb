import java.awt.Dimension;
import java.awt.Scrollbar;

/*
 * A Scrollbar whose preferred size can be set; -1 keeps the natural
 * width or height.
 */
public
class CScrollbar extends Scrollbar
{
	public
	CScrollbar(int orientation, int value, int visible, int minimum,
		int maximum)
	{
		super(orientation, value, visible, minimum, maximum);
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
		return (override_size(super.getPreferredSize(), pref_width,
			pref_height));
	}

	/*
	 * The natural size d with the overrides that are not -1.
	 */
	static Dimension
	override_size(Dimension d, int width, int height)
	{
		return (new Dimension(width == -1 ? d.width : width,
			height == -1 ? d.height : height));
	}

	private int	pref_width = -1;
	private int	pref_height = -1;
}
