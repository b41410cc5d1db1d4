package com.zalbevia.student.manager;

/**
 * The app's one event bus: a singleton over greenrobot EventBus's default bus. Events are posted
 * through post(); screens and services register their @Subscribe methods on getEventBus().
 */
public class EventBus {

	private static EventBus instance;

	private final org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();

	private EventBus() {
	}

	public static EventBus getInstance() {
		if (instance == null) {
			synchronized (EventBus.class) {
				if (instance == null) {
					instance = new EventBus();
				}
			}
		}
		return instance;
	}

	public org.greenrobot.eventbus.EventBus getEventBus() {
		return bus;
	}

	/**
	 * Delivered on the posting thread to every registered subscriber of the event's type.
	 */
	public void post(Object event) {
		bus.post(event);
	}
}
