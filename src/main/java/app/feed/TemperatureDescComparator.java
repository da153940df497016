package app.feed;

import java.util.Comparator;

public class TemperatureDescComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareTemperatureDesc((GolfCourse)object1, (GolfCourse)object2);
	}

	/**
	 * Courses without a forecast sort last. Otherwise the higher temperature sorts first, and 12345
	 * (stored for "N/A") sorts as a very high temperature.
	 */
	public int compareTemperatureDesc(GolfCourse course1, GolfCourse course2) {
		int result = 0;
		int temperature1;
		
		if (course1.forecast == null) {
			if (course2.forecast != null) result = 1;
		}
		else if (course2.forecast == null) {
			result = -1;
		}
		else if ((temperature1 = course1.forecast.temperature)	!= course2.forecast.temperature) {
			result = course2.forecast.temperature < temperature1 ? -1 : 1;
		}

		return result;
	}
	
}
