package com.zalbevia.student.event.holder;

import com.zalbevia.student.event.ResponseHolders;

/**
 * Tells the home tab that a homework of the student changed state, so its to-do count and recent
 * homework reload.
 */
public class HomeworkChangedHolder extends ResponseHolders.Holder<Object> {
}
