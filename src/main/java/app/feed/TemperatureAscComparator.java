package app.feed;

import java.util.Comparator;

public class TemperatureAscComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareTemperatureAsc((GolfCourse)object1, (GolfCourse)object2);
	}

	/**
	 * Courses without a forecast sort last. Otherwise the lower temperature sorts first, and
	 * equal temperatures compare as 0.
	 */
	public int compareTemperatureAsc(GolfCourse course1, GolfCourse course2) {
		int result = 0;
		int temperature1;
		
		if (course1.forecast == null) {
			if (course2.forecast != null) result = 1;
		}
		else if (course2.forecast == null) {
			result = -1;
		}
		else if ((temperature1 = course1.forecast.temperature)	!= course2.forecast.temperature) {
			result = temperature1 < course2.forecast.temperature ? -1 : 1;
		}

		return result;
	}
	
}
