/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalbevia.student.adapter3;

class EmptyPlaceholder{
}
