/*
 * Stand-in for soulwolf's net.soulwolf.widget.ratiolayout.RatioDatumMode (no served jar): which side
 * of a ratio layout is given, the other following from the ratio.
 */
package net.soulwolf.widget.ratiolayout;

/** The given side. */
public enum RatioDatumMode {
    DATUM_WIDTH, DATUM_HEIGHT
}
