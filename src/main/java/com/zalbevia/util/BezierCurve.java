package com.zalbevia.util;

public class BezierCurve {
    /**
     * Maps an input x in [0,1] to the eased y of a cubic Bezier whose endpoints are (0,0) and
     * (1,1); p1x and p2x are expected in [0,1] so that x is monotonic in t.
     */
    static public double cubicBezierEase(double x, double p1x, double p2x, double p1y, double p2y) {
        double t = solveCurveT(x, p1x, p2x);
        return cubicBezierValue(t, p1y, p2y);
    }

    static private double solveCurveT(double x, double p1x, double p2x)
    {
        /**
         * The cubic-Bezier curve we are solving for a given x is :
         * x = (1-t)^3*0  +   3t(1-t)^2*p1x  +   3(1-t)t^2*p2x  +  t^3*1
         *
         * We want to find t for a given x, knowing p1x and p2x
         *
         */
        double t = 0.5;
        // Search starts at t = 0.5 with a step of 0.1, and the step halves each time the value
        // overshoots x.
        double dx = 0.1;
        // The loop is capped, so if no t comes within epsilon the last t tried is returned,
        // unclamped to [0,1].
        int iterationsNumber = 256;
        double epsilon = 0.00001;

        for (int i = 0; i < iterationsNumber; ++i)
        {
            // Calculate value for the current t
            double value = cubicBezierValue(t, p1x, p2x);

            // If we've found it, break
            double error = x > value ? x - value : value - x;
            if (error < epsilon)
            {
                break;
            }

            t += dx;

            // Halve and invert dx once the value has passed x
            if (value > x && dx > 0 || value < x && dx < 0)
            {
                // Reversing the sign turns the search back toward x, and halving narrows it,
                // giving a bisection-like convergence.
                dx = -(dx / 2);
            }
        }

        return t;
    }

    static private double cubicBezierValue(double t, double p1, double p2)
    {
        /**
         * B(t) = 3t(1-t)^2*p1  +  3(1-t)t^2*p2  +  t^3
         */
        double u = 1 - t;
        double tSquared = t * t;
        // The t^3 term carries the end control point at 1; the start point at 0 adds nothing, so
        // both endpoints are implicit.
        return u * 3 * tSquared * p2 + u * u * 3 * t * p1 + tSquared * t;
    }
}
