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
	 * sorts before every favorite. Equal indexes compare as 0.
	 */
	public int compareFavoriteOrder(GolfCourse course1, GolfCourse course2) {
		int index1 = WeatherRepository.indexOfFavorite(favorites, course1.id);
		int index2 = WeatherRepository.indexOfFavorite(favorites, course2.id);
		return (index1 < index2) ? -1 : (index1 == index2) ? 0 : 1;
	}
}
