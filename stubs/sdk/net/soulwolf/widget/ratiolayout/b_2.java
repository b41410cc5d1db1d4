/*
 * Stand-in for soulwolf's RatioDatumMode under its renamed name net.soulwolf.widget.ratiolayout.b_2,
 * as the click-read and video screens call it.
 */
package net.soulwolf.widget.ratiolayout;

/** The given side, under the renamed name. */
public enum b_2 {
    DATUM_WIDTH, DATUM_HEIGHT
}
