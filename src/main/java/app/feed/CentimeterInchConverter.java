/*
 * Converts a centimeter value into the chosen unit; centimeters pass through unchanged.
 */
package app.feed;

public class CentimeterInchConverter {
	public static final double convert(double cm, CentimeterInchUnit unit) {
	  switch (unit) {
		case CENTIMETERS:
	      return cm;
		case INCHES:
		  return cm * 0.393700787;
      default: return -1;
	  }
	}
}
