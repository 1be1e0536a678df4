/*
 * Signals a failure as an AppException carrying only a message.
 */
package app.style.theme;

public class StyleException extends AppException {

	public static final long serialVersionUID = 1802317735708833538L;
	
	public StyleException(String message) {
		super(message);
	}
	
}
