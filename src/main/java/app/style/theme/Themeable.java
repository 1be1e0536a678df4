/*
 * Abstract getter and setter that subclasses implement to hold a Theme.
 */
package app.style.theme;

// Something that carries a theme.
public abstract class Themeable {

	public abstract Theme getTheme();

	public abstract void setTheme(Theme theme);

}
