/*
 * Posted after the province tag request fails. It still loads the book list.
 */
package com.zalbevia.student.activity.book;

class RefreshFailureRunnable implements Runnable {

    final ProvinceTagCallback owner;

    RefreshFailureRunnable(ProvinceTagCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Three owner hops reach the activity: ProvinceTagCallback, then LocationReceiver, then
        // LocationStartCallback.
        owner.owner.owner.activity.loadBooks();
    }
}
