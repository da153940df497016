/*
 * Maps an integer error code to one of the ChartTypes error title constants through a switch, with
 * codes 2 and 5 sharing the data error title.
 */
package app.feed;

public class ChartTypeMapper {

	/**
	 * Code 4 and any code not listed map to UNKNOWN_ERROR_TITLE.
	 */
	public static final int errorTitle(int errorCode) {
		switch (errorCode) {
		case 0:
			return ChartTypes.CONNECTION_ERROR_TITLE;
		case 1:
			return ChartTypes.NO_NETWORK_ERROR_TITLE;
		case 2:
			return ChartTypes.DATA_ERROR_TITLE;
		case 3:
			return ChartTypes.SERVER_ERROR_TITLE;
		case 5:
			return ChartTypes.DATA_ERROR_TITLE;
		default:
			return ChartTypes.UNKNOWN_ERROR_TITLE;
		}
	}
}
