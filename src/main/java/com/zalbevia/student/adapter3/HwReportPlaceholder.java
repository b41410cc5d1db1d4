/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.zalbevia.student.adapter3;

class HwReportPlaceholder {
}
