package app.feed;

import java.util.Comparator;

public class SpeedDescComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareSpeedDesc((GolfCourse)object1, (GolfCourse)object2);
	}

	/**
	 * Courses without a forecast sort last; otherwise the higher wind speed sorts first. Two
	 * courses without forecasts, or with equal speeds, compare as 0.
	 */
	public int compareSpeedDesc(GolfCourse course1, GolfCourse course2) {
		int result = -1;
		
		if (course1.forecast != null) {
			if (course2.forecast != null && !(course1.forecast.windSpeed > course2.forecast.windSpeed)) {
				result = (course1.forecast.windSpeed == course2.forecast.windSpeed) ? 0 : 1;
			}
		}
		else if (course2.forecast != null) {
			result = 1;
		}
		else {
			result = 0;
		}
		
		return result;
	}
	
}
