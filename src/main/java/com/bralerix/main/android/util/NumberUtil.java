/*
 * Computes rounded vote percentages, and picks a random index from 0 to 2.
 */
package com.bralerix.main.android.util;

import java.math.BigDecimal;
import java.util.Random;

public class NumberUtil {
    public static BigDecimal getVotePercent(int voteNum, int alativeNum) {
        // 总票数为0时无法计算比例
        if (alativeNum == 0) {
            return BigDecimal.ZERO;
        }
        // Example: 2 votes out of 3 gives 66.66…, which rounds half-up to 67 at scale 0.
        return new BigDecimal(((float) voteNum / alativeNum) * 100).setScale(0, BigDecimal.ROUND_HALF_UP);
    }

    public static int getRandomCorrect() {
        Random random = new Random();
        return random.nextInt(3);
    }
}
