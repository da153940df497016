/*
 * Converts speeds given in km/h or mph to the chosen unit. Beaufort is not a scaled value but a
 * force number from 0 to 17, found by comparing the speed against the upper bound of each band.
 */
package app.feed;

public class SpeedConverter {
	public static final double convertFromKph(double kph, SpeedUnit unit) {
		switch (unit) {
		case KNOTS:
		    return kph * 0.539956803;
		
		case BEAUFORT:
			final double result;				
			// Bands are half-open: 19.9 km/h is force 3, 20 km/h is force 4, and anything from 201
			// up is 17.
			if (kph < 1) {
				result = 0;
			} else if (kph < 6) {
				result = 1;
			} else if (kph < 12) {
				result = 2;
			} else if (kph < 20) {
				result = 3;
			} else if (kph < 29) {
				result = 4;
			} else if (kph < 39) {
				result = 5;
			} else if (kph < 50) {
				result = 6;
			} else if (kph < 62) {
				result = 7;
			} else if (kph < 75) {
				result = 8;
			} else if (kph < 89) {
				result = 9;
			} else if (kph < 103) {
				result = 10;
			} else if (kph < 118) {
				result = 11;
			} else if (kph < 133) {
				result = 12;
			} else if (kph < 149) {
				result = 13;
			} else if (kph < 166) {
				result = 14;
			} else if (kph < 184) {
				result = 15;
			} else if (kph < 201) {
				result = 16;
			} else {
				result = 17;
			}
			return result;
			
		case MILES_PER_HOUR:
			return kph * 0.621371192;
			
		case KILOMETERS_PER_HOUR:
			return kph;
			
		case METERS_PER_SECOND:
			// One km/h is 1000 m per 3600 s.
			return kph * 0.277777778;
			
		default:
			return -1;
		}
	}
	
	
	public static final double convertFromMph(double speed, SpeedUnit unit) {
		switch (unit) {
		case KNOTS:
			return speed * 0.868976242;
			
		case BEAUFORT:
			final double result;				
			// Same banding on mph bounds; for example 30 mph is below 32, so force 6.
			if (speed < 1) {
				result = 0;
			} else if (speed < 4) {
				result = 1;
			} else if (speed < 8) {
				result = 2;
			} else if (speed < 13) {
				result = 3;
			} else if (speed < 19) {
				result = 4;
			} else if (speed < 25) {
				result = 5;
			} else if (speed < 32) {
				result = 6;
			} else if (speed < 39) {
				result = 7;
			} else if (speed < 47) {
				result = 8;
			} else if (speed < 55) {
				result = 9;
			} else if (speed < 64) {
				result = 10;
			} else if (speed < 73) {
				result = 11;
			} else if (speed < 83) {
				result = 12;
			} else if (speed < 93) {
				result = 13;
			} else if (speed < 104) {
				result = 14;
			} else if (speed < 115) {
				result = 15;
			} else if (speed < 126) {
				result = 16;
			} else {
				result = 17;
			}
			return result;
			
		case KILOMETERS_PER_HOUR:
			// Exact kilometers per mile.
			return speed * 1.609344;
			
		case MILES_PER_HOUR:
			return speed;
			
		case METERS_PER_SECOND:
			return speed * 0.44704;
			
		default:
			return -1;
		}
	}
	
}
