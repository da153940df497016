/*
 * Holds a course id and name. Equality and hashing use only the id, while ordering uses only the
 * name, so two entries can compare as 0 and still be unequal.
 */
package app.feed;

public class CourseEntry implements Comparable<CourseEntry> {

	private String name;
	private int id;
	
	public CourseEntry(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public int getId() {
		return this.id;
	}
	
	public String getName() {
		return this.name;
	}
	
	@Override
	public int compareTo(CourseEntry another) {
		return this.compareByName(another);
	}
	
	@Override
	public String toString() {
		return this.getName();
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CourseEntry)) return false;
		CourseEntry thatCourseEntry = (CourseEntry) other;
		return this.id == thatCourseEntry.id;
	}

	@Override
	public int hashCode() {
		return this.id;
	}

	/**
	 * A null argument or a null own name gives 0, so such pairs sort as equal.
	 */
	public int compareByName(CourseEntry another) {
		if (another != null && this.name != null) {
			return this.name.compareTo(another.name);
		}
		return 0;
	}
}
