/*
 * A plain data holder with public fields. The two constructors choose between a period row and a
 * header row.
 */
package app.feed;

import android.text.format.Time;

/**
 * One forecast period as ForecastXmlParser reads it and WeatherDatabase stores it, or a day header
 * row of the forecast list. Numeric fields hold 12345 where the feed sent "N/A".
 */
public class ForecastEntry implements Comparable<ForecastEntry> {
    /**
     * Start of the period. It is null in header rows, so header rows cannot be passed to
     * compareTo.
     */
    public Time time;
    public int temperature;
    public int weatherCode;
    public String weatherText;
    public boolean isDayTime;
    public double windSpeed;
    public int windDirection;
    public double precipitation;
    public int cloudCover;
    public int humidity;
    public int visibilityKm;
    public int pressure;
    public int chanceOfRain;
    public int chanceOfSnow;
    public int chanceOfStorm;
    public int chanceOfSigRain;
    public int chanceOfPoorVis;
    public int chanceOfBeingCloudy;
    public int chanceOfBeingDry;
    public int chanceOfBeingSunny;
    public int chanceOfBeingWarm;
    public int chanceOfDew;
    public int chanceOfHeavyRain;
    public int chanceOfIce;
    public int chanceOfModWind;
    public int chanceOfStrongWinds;
    public int chanceOfTempBelowFreezing;
    public int chanceOfThunder;

    /**
     * Header rows carry only their title.
     */
    public boolean isHeader;
    public String title;

    /**
     * Leaves every field at its default (null, 0 or false) for the caller to fill in, and isHeader
     * stays false.
     */
    public ForecastEntry() {
    }

    /**
     * Only isHeader and title are set; time and all numeric fields keep their defaults.
     */
    public ForecastEntry(String title) {
        this.isHeader = true;
        this.title = title;
    }

    /**
     * Orders earliest first; both times must be set.
     */
    @Override
    public int compareTo(ForecastEntry another) {
        return Time.compare(this.time, another.time);
    }
}
