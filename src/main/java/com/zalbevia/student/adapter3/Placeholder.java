/*
 * Empty package-private class with no members.
 */
package com.zalbevia.student.adapter3;

class Placeholder {

}
