/*
 * Declares an empty package-private class without any members.
 */
package com.zalbevia.student.adapter;

class EmptyStub {
}
