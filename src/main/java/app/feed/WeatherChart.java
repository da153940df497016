/*
 * Holds one chart image URL with its GMT timestamp. Charts sort oldest first through Time.compare.
 */
package app.feed;

import android.text.format.Time;

public class WeatherChart implements Comparable {

		public String imageUrl;
		public Time timestamp;
		
		public int compareTimestamp(WeatherChart that) {
			return Time.compare(this.timestamp, that.timestamp);
		}

		@Override
		public int compareTo(Object o) {
			return compareTimestamp((WeatherChart)o);
		}
		
	}
