/*
 * An ArrayList of Value, with a constructor that adds one first element.
 */
package app.style.theme;

import java.util.ArrayList;

// An ordered list of style values, such as the sides of a margin.
public class ValueList extends ArrayList<Value> {

	public ValueList() {
	}

	public ValueList(Value first) {
		add(first);
	}

}
