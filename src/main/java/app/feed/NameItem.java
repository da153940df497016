/*
 * Wraps one text value that is used both for sorting and for display; a null text makes compareTo
 * throw.
 */
package app.feed;

public class NameItem implements Comparable<NameItem> {	
	public String text;

	@Override
	public int compareTo(NameItem another) {
		return this.compareByText(another);
	}

	@Override
	public String toString() {
		return this.text;
	}

	public int compareByText(NameItem another) {
		return this.text.compareTo(another.text);
	}

}
