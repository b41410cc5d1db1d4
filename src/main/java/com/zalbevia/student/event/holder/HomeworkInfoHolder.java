package com.zalbevia.student.event.holder;

import com.zalbevia.student.event.ResponseHolders;

/**
 * Tells the home tab that homework info changed (e.g. new homework was assigned), so it reloads.
 */
public class HomeworkInfoHolder extends ResponseHolders.Holder<Object> {
}
