package app.style.theme;

public class Margin extends ValueList {
	
	/**
	 * Without a border the list holds exactly three dimensions.
	 */
	public Margin(float f, float g, float h) {
		this(f, g, h, null);
	}

	// Three dimensions, followed by the border when one is given
	public Margin(float f, float g, float h, Border border) {
		super(new Dimension(f));
		add(new Dimension(g));
		add(new Dimension(h));
		if(border != null) {
			add(border);
		}
	}

}
