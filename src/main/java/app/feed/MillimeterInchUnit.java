package app.feed;

/**
 * Saved by ordinal in preferences; keep the constant order stable.
 */
public enum MillimeterInchUnit {
	MILLIMETERS, INCHES
}
