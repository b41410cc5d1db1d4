package com.zalbevia.student.event.holder;

import com.zalbevia.student.event.ResponseHolders;

/**
 * Carries the school name that the home tab shows (the organization's abbreviation, or the app
 * name when there is none). It is a TitleEvent, so the tab screen shows it as its header title.
 */
public class SchoolNameHolder extends ResponseHolders.TitleEvent {
}
