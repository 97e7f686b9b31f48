package com.obtatro.efaceboard.entity;

/**
 * A member's rights in a meeting, as bits: 4 may speak and write on the board.
 */
public final class MemberRights {
    public final int bits;

    public MemberRights(int bits) {
        this.bits = bits;
    }

    public boolean hasRight(int right) {
        // True if any bit of the mask is set; for example 12 & 4 = 4, so a mask of 4 passes.
        return (bits & right) != 0;
    }
}
