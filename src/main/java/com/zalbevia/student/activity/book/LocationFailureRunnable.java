/*
 * Runnable posted when location permission is denied. It loads books without any location data.
 */
package com.zalbevia.student.activity.book;

class LocationFailureRunnable implements Runnable {

    final LocationStartCallback owner;

    LocationFailureRunnable(LocationStartCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadBooks();
    }
}
