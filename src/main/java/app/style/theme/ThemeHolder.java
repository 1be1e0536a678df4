/*
 * Holds one Theme, initially Theme.DEFAULT, that getTheme returns and setTheme replaces.
 */
package app.style.theme;

public class ThemeHolder extends Themeable {
	
	public Theme theme = Theme.DEFAULT;

	@Override
	public Theme getTheme() {
		return theme;
	}
	@Override
	public void setTheme(Theme theme) {
		this.theme = theme;
	}

}
