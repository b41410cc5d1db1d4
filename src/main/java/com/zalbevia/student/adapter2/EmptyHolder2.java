/*
 * Declares another package-private class with no fields or methods.
 */
package com.zalbevia.student.adapter2;

class EmptyHolder2 {
}
