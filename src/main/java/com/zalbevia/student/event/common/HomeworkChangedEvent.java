package com.zalbevia.student.event.common;

import com.zalbevia.student.event.holder.HomeworkChangedHolder;

/**
 * Posted once a homework is submitted. The homework list marks itself stale on it; being a
 * HomeworkChangedHolder, it also reaches the home tab, which reloads its to-do count and recent
 * homework (the event bus delivers an event to the subscribers of its supertypes too).
 */
public class HomeworkChangedEvent extends HomeworkChangedHolder {
}
