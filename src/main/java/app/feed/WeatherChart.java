package app.feed;

import android.text.format.Time;

public class WeatherChart implements Comparable {

		public String image;
		public Time timestamp;
		
		/**
		 * Orders earliest first. Both timestamps must be set, or this throws NullPointerException.
		 */
		public int compareTimestamp(WeatherChart that) {
			return this.timestamp.before(that.timestamp) ? -1 : this.timestamp.equals(that.timestamp) ? 0 : 1;
		}

		@Override
		public int compareTo(Object o) {
			return compareTimestamp((WeatherChart)o);
		}
		
	}
