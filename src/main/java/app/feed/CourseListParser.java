/*
 * Streams a course-list XML document into the WeatherDatabase sink, one GolfCourse per closing
 * "horseracing" element, and reports progress through the task manager. Child elements such as id,
 * name, lat and lon write into a single GolfCourse object as they close. The record is handed to
 * sink.addLocation and then cleared, so the same instance is passed for every record. Text is
 * gathered in textBuffer, which startDocument creates, so startDocument must run before any
 * element event.
 */
package app.feed;

import com.cysanex.common.thread.ApplicationTaskManager;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CourseListParser extends DefaultHandler {
	private StringBuilder textBuffer;
	private WeatherDatabase sink;
	private GolfCourse course;
	private ApplicationTaskManager taskManager;
	private int taskType;
	private int taskId;
	private int courseCount;
	
	public CourseListParser(WeatherDatabase sink, ApplicationTaskManager taskManager, int taskType, int taskId) {
		this.sink = sink;
		this.taskManager = taskManager;
		this.taskType = taskType;
		this.taskId = taskId;
		courseCount = 0;
	}
	
	@Override
	public void startDocument () {
		textBuffer = new StringBuilder();
		course = new GolfCourse();
	}
	@Override
	public void endDocument () {  }
	
	@Override
	public void startElement (String uri, String localName, String name,
			Attributes attributes) {
		// Emptying the buffer at each start tag means an end tag sees only the text received since
		// the latest start tag.
		textBuffer.setLength(0);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		textBuffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		if (localName.equalsIgnoreCase("id")) {
			// Non-numeric id, lat or lon text throws NumberFormatException, which stops the parse.
			course.id = Integer.parseInt(textBuffer.toString());
		} else if (localName.equalsIgnoreCase("name")) {
			course.name = textBuffer.toString();
		} else if (localName.equalsIgnoreCase("country")) {
			course.country = textBuffer.toString();
		} else if (localName.equalsIgnoreCase("state")) {
			course.state = textBuffer.toString();
		} else if (localName.equalsIgnoreCase("lat")) {
			course.latitude = Double.parseDouble(textBuffer.toString());
		} else if (localName.equalsIgnoreCase("lon")) {
			course.longitude = Double.parseDouble(textBuffer.toString());
		} else if (localName.equalsIgnoreCase("horseracing")) {
			sink.addLocation(course);
			courseCount++;
			// Report progress every 100 parsed locations
			if ((courseCount % 100) == 0) {
				// The 100th, 200th and later multiples of 100 send a report, so a list of 99
				// courses sends none.
				this.taskManager.deliverProgress(taskType, taskId, Integer.valueOf(courseCount));
			}
			// After clearing, the next record starts with id -1 and null name, country and state.
			// Latitude and longitude are reset to 0, so a record missing lat or lon gets 0.
			course.clear();
		}
	}

}
