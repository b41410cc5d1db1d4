/*
 * Posted after province tags are saved. It loads the book list, which then uses those tags.
 */
package com.zalbevia.student.activity.book;

class RefreshTagsRunnable implements Runnable {

    final ProvinceTagCallback owner;

    RefreshTagsRunnable(ProvinceTagCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The call is the same as in RefreshFailureRunnable; only the event that posts it differs.
        owner.owner.owner.activity.loadBooks();
    }
}
