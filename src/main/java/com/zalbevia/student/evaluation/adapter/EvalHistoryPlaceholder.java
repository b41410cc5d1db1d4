/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.zalbevia.student.evaluation.adapter;

class EvalHistoryPlaceholder {
}
