/*
 * Formats numbers for display. Null Doubles become empty strings, other values are rounded to
 * zero, one or two decimals, and single-digit ints get a leading zero.
 */
package app.feed;

public class NumberFormatter {
	public static final String formatWhole(Double num) {
		if (num == null) {
			return "";
		} else {
			return String.valueOf(Math.round(num.doubleValue()));
		}
	}
	
	public static final String formatOneDecimal(Double num) {
		if (num == null) {
			return "";
		} else {
			// Example: 3.14159 gives round(31.4159) = 31, then 3.1; a whole 2 prints as "2.0".
			return String.valueOf(Math.round(num.doubleValue() * 10.0) / 10.0);
		}
	}

	
	public static final String formatTwoDecimals(Double num) {
		if (num == null) {
			return "";
		} else {
			return String.valueOf(Math.round(num.doubleValue() * 100.0) / 100.0);
		}
	}
	
    public static final String formatTwoDigits(int i) {
        final String result;
        // Only 0 to 9 are padded: 7 gives "07", while -3 stays "-3".
        if (i >= 0 && i <= 9) {
            result = "0" + Integer.toString(i);
        } else {
            result = Integer.toString(i);
        }
        
        return result;
    }
}
