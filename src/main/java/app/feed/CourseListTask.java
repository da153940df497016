/*
 * Wraps one course list download as a Callable. call() lets the repository replace the stored
 * courses, passes the task manager, start and count straight through, and yields null.
 */
package app.feed;

import com.cysanex.common.thread.ApplicationTaskManager;

import java.util.concurrent.Callable;

public class CourseListTask implements Callable {

	public CourseListTask(WeatherRepository repository,
			ApplicationTaskManager taskManager, int start, int count) {
		super();
		
		this.repository = repository;
		this.taskManager = taskManager;
		this.start = start;
		this.count = count;
	}
	
	@Override
	public Object call() throws WeatherException {
		return loadCourseList();
	}

	private final WeatherRepository repository;
	private final ApplicationTaskManager taskManager;
	private final int start;
	private final int count;

	public Void loadCourseList() throws WeatherException {
		// Any WeatherException from the download reaches the caller of call().
		repository.loadCourseList(taskManager, start, count);
		return null;
	}
}
