/*
 * Speed units; the speed_unit preference stores an index in this order, so 2 is km/h and 3 is mph.
 */
package app.feed;

public enum SpeedUnit {
	KNOTS, BEAUFORT, KILOMETERS_PER_HOUR, MILES_PER_HOUR, METERS_PER_SECOND
}
