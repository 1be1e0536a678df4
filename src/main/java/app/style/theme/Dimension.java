/*
 * An immutable Value holding a single float length.
 */
package app.style.theme;

// A length in pixels.
public class Dimension implements Value {

	public final float value;

	public Dimension(float value) {
		this.value = value;
	}

}
