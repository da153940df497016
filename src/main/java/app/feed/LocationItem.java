/*
 * Holds a named entry with an enabled flag. It prints as its name and sorts by case-sensitive
 * String order of names.
 */
package app.feed;

public class LocationItem implements Comparable {

		public String name;
		public boolean enabled;

		public String toString() {
			return name;
		}

		@Override
		public int compareTo(Object o) {
			return compareName((LocationItem)o);
		}

		public int compareName(LocationItem that) {
			return this.name.compareTo(that.name);
		}
	}
