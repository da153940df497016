package app.feed;

import java.util.Comparator;

public class FavoriteOrderComparator implements Comparator {

	private String[] favorites;
	
	public FavoriteOrderComparator(String[] favorites) {
		this.favorites = favorites;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareFavoriteOrder((GolfCourse)object1, (GolfCourse)object2);
	}

	/**
	 * Orders courses by their position in favorites. A course not in the list gets index -1 and
	 * sorts before every favorite.
	 */
	public int compareFavoriteOrder(GolfCourse course1, GolfCourse course2) {
		return (WeatherRepository.indexOfFavorite(favorites, course1.id) < WeatherRepository.indexOfFavorite(favorites, course2.id)) ? -1 : 1;
	}
}
