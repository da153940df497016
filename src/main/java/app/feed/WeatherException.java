package app.feed;

/**
 * Keeps its own message and cause fields next to the Throwable ones. When both are null, the
 * message field reads "Unknown error!!!" but getMessage() stays null.
 */
public class WeatherException extends Exception {
	public int errorCode;
	public String message;
	public Throwable cause;
	
	public WeatherException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
		this.message = message;
		this.cause = cause;
		if (cause == null && message == null) {
			this.message = "Unknown error!!!";
		}
	}
}
