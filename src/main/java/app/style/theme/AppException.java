/*
 * A checked exception that carries only a message.
 */
package app.style.theme;

// Base of the app's checked exceptions.
public class AppException extends Exception {

	public AppException(String message) {
		super(message);
	}

}
