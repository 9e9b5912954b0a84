package com.tj.cn.commonutils.utils.mathHelper;

import java.util.Random;

/**
 * Repeatable random values for test data.
 */
public class ProbabilityUtil {

    /**
     * A normally distributed value with the given mean and standard deviation; the same seed
     * always gives the same value.
     */
    public static double combine(float mean, float deviation, int seed) {
        return mean + deviation * new Random(seed).nextGaussian();
    }
}
