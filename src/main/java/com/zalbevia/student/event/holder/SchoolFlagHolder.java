package com.zalbevia.student.event.holder;

import com.zalbevia.student.event.ResponseHolders;

/**
 * Carries whether the student has a school: 0 when an organization is present, 1 when the app name
 * stands in for it.
 */
public class SchoolFlagHolder extends ResponseHolders.Holder<Integer> {
}
