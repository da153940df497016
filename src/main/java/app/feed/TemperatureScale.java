/*
 * Temperature scales; temperature_unit stores an index in this order.
 */
package app.feed;

public enum TemperatureScale {
	CELCIUS, FARHENHEIT
}
