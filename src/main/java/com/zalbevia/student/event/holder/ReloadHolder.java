package com.zalbevia.student.event.holder;

import com.zalbevia.student.event.ResponseHolders;

/**
 * Asks the home tab to load the student info again, e.g. after the student's class changed.
 */
public class ReloadHolder extends ResponseHolders.Holder<Object> {
}
