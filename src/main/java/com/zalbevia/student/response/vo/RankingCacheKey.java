/*
 * Two-field key made of a scope and an order. Equality and hashing both use both fields.
 */
package com.zalbevia.student.response.vo;

public class RankingCacheKey implements Comparable {

    public Integer scope;
    public Integer order;

    @Override
    public int hashCode() {
        // Multiplies the two hashes, for example 2 and 3 give 6. Keys that are equal always give
        // equal hashes. Both fields must be non-null here and in equals.
        return this.scope.hashCode() * this.order.hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj instanceof RankingCacheKey) {

            RankingCacheKey rck = (RankingCacheKey) obj;
            return this.scope.equals(rck.scope) && this.order.equals(rck.order);

        } else {
            return false;
        }
    }

    @Override
    public int compareTo(Object o) {

        return 0;
    }
}
