/*
 * An immutable pair of a name and a style resource id. DEFAULT is one shared instance created when
 * the class loads.
 */
package app.style.theme;

import com.zs.scan.pointfun.R;

// A named theme; DEFAULT uses the app's default theme style.
public class Theme {

	public static final Theme DEFAULT = new Theme("default", R.style.AppTheme_Default);

	public final String name;
	public final int styleRes;

	public Theme(String name, int styleRes) {
		this.name = name;
		this.styleRes = styleRes;
	}

}
