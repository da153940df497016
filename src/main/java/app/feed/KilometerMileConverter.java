/*
 * Converts a kilometer value to the chosen unit, using 0.62 miles per kilometer.
 */
package app.feed;

public class KilometerMileConverter {
	public static final double convert(double km, KilometerMileUnit unit) {
	  switch (unit) {
		case KILOMETERS:
	      return km;
		case MILES:
		  return km * 0.62;
      default: return -1;
	  }
	}
}
