/*
 * Maps a background seek position to a pattern drawable id; positions 0 to 7 each have one image,
 * and COUNT_PATTERN gives that count for sizing the seek bar.
 */
package com.calvitor.memoit.util;

import com.calvitor.memoit.R;

public class CResource {

    public static final int COUNT_PATTERN = 8;

    public static int getPatternImageId(int sn) {
        switch(sn) {
            // Any position outside 0 to 7 falls through to the first pattern.
            default:
            case 0:
                return R.drawable.pattern_00;
            case 1:
                return R.drawable.pattern_01;
            case 2:
                return R.drawable.pattern_02;
            case 3:
                return R.drawable.pattern_03;
            case 4:
                return R.drawable.pattern_06;
            case 5:
                return R.drawable.pattern_07;
            case 6:
                return R.drawable.pattern_08;
            case 7:
                return R.drawable.pattern_09;
        }
    }

}
