/*
 * Unit choices; UnitPreferences maps stored indexes onto this declaration order.
 */
package app.feed;

public enum CentimeterInchUnit {
	CENTIMETERS, INCHES
}
