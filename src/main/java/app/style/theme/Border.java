/*
 * An immutable Value that pairs a float width with an int colour.
 */
package app.style.theme;

// A border drawn with the given width and colour.
public class Border implements Value {

	public final float width;
	public final int color;

	public Border(float width, int color) {
		this.width = width;
		this.color = color;
	}

}
