package app.feed;

public class ChartTypeMapper {

	/**
	 * Index 4 and any index not listed map to SUP_AIR.
	 */
	public static final int chartTypeCode(int errorCode) {
		switch (errorCode) {
		case 0:
			return ChartTypes.SATELLITE;
		case 1:
			return ChartTypes.CLOUD;
		case 2:
			return ChartTypes.PRECIP_ISO;
		case 3:
			return ChartTypes.WIND_FLOW;
		case 5:
			return ChartTypes.PRECIP_ISO;
		default:
			return ChartTypes.SUP_AIR;
		}
	}
}
