/*
 * Holds the fields of one current-conditions reading, as CurrentWeatherHandler fills them.
 */
package app.feed;

public class CurrentWeather {

	public int temperature;
		public double windSpeed;
		public int windDirection;
		public int humidity;
		public int pressure;
		public int weatherCode;
		public String weatherText;
		public boolean isDayTime;
	}
