package app.feed;

public class MillimeterInchConverter {
	/**
	 * The input is millimeters; 1 mm ≈ 0.03937 in, so 25.4 mm → 1.0.
	 */
	public static final double convert(double mm, MillimeterInchUnit unit) {
	  switch (unit) {
		case MILLIMETERS:
	      return mm;
		case INCHES:
		  return mm * 0.0393700787;
      default: return -1;
	  }
	}
}
