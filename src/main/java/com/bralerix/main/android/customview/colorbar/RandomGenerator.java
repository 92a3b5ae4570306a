package com.bralerix.main.android.customview.colorbar;

import java.util.Random;

/**
 * Every instance draws from the same static Random.
 */
public class RandomGenerator {

    private static final Random RANDOM = new Random();

    /**
     * Initializes the random generator.
     */
    public RandomGenerator() {

        super();

    }

    /**
     * Returns a random number between min and max.
     *
     * @param a A number.
     * @param b Another number.
     * @return A random number between a and b.
     */
    public float getRandom(final float a, final float b) {
        final float min = Math.min(a, b);
        final float max = Math.max(a, b);
        final float diff = max - min;
        // The result lies in [min, max) whatever the argument order, e.g. (8, 4) gives [4, 8).
        return min + getRandom(diff);
    }

    /**
     * Returns a random number between 0 and max.
     *
     * @param max The max value
     * @return A number between 0 and max.
     */
    public float getRandom(final float max) {
        return RANDOM.nextFloat() * max;
    }

    /**
     * Returns a random integer between 0 and max.
     *
     * @param max The max value
     * @return A random integer.
     */
    public int getRandom(final int max) {
        // nextInt throws IllegalArgumentException when max is 0 or negative.
        return RANDOM.nextInt(max);
    }

    /**
     * Behaves the same as getRandom(int).
     */
    public int getRadom(final int maxRadomInt) {
        return RANDOM.nextInt(maxRadomInt);
    }

}
