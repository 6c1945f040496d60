/*
 * Holds the photo limit, piece, which is 0 when not set.
 */
package com.beldanor.wookong.bean.question;

/**
 * Image question settings: the most photos allowed.
 */
public class Photo {

    private int piece;

    public int getPiece() {
        return piece;
    }
}
