/*
 * Holds an error reporter and a message, and when run passes the message to b.a.b_2.a.
 */
package com.zalbevia.student.manager;

class DeferredMessageRunnable implements Runnable {
    final ErrorReporter owner;
    final String message;

    DeferredMessageRunnable(ErrorReporter owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        b.a.b_2.a(message);
    }
}
