/*
 * Converts a Celsius temperature to the chosen scale and holds degree labels in TemperatureScale
 * order.
 */
package app.feed;

public class TemperatureConverter {
	public static final double convert(double celcius, TemperatureScale scale) {
	  switch (scale) {
		case CELCIUS:
	      return celcius;
		case FARHENHEIT:
		  // Example: 20 gives 9 * 20 / 5 + 32 = 68.
		  return 9.0 * celcius / 5.0 + 32;
      default: return -1;
	  }
	}
	
	public static final String[] temperatureLabels = new String[] { "\u00b0C", "\u00b0F" };
	public static final String[] temperatureSymbols = new String[] { "\u00b0C", "\u00b0F" };
}
