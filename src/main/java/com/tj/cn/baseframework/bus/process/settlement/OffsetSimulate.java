/*
 * Simulates per-drop settlement values for a tamping run and hands them out scaled and negated.
 * The constructor corrects the inputs and then fills tampingMap through calculateTamping. The
 * design drop gets designOffset plus up to maxRandom. The two drops before it each fall by up to
 * avgRandom, the middle drops are spaced evenly down toward firstOffset, and drop 1 is firstOffset
 * plus up to avgRandom. getTamping reads the map, and for drops past the design count it adds new
 * random values on top of the highest stored drop.
 */
package com.tj.cn.baseframework.bus.process.settlement;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.Collections;
import java.util.HashMap;

/**
 * 沉降参数
 */
public class OffsetSimulate {
    private static final String TAG = OffsetSimulate.class.getSimpleName();
    private float designOffset = 110f;
    private int designDropCount = 10;
    private float firstOffset = 20f;
    private int maxRandom = 20;
    private int avgRandom = 5;
    /**
     * Keys are drop numbers from 1 upward; values are positive settlement amounts before
     * getTamping scales them.
     */
    private HashMap<Integer, Float> tampingMap;

    public OffsetSimulate(float designOffset, int designDropCount, float firstOffset, int maxRandom, int avgRandom) {

        // The count is raised to at least 4 so that designDropCount - 4 in calculateTamping is
        // never negative. The offset check only runs when the count was already 4 or more.
        if (designDropCount < 4) {
            LogToFile.e(TAG, "当前设计锤击数小于4");
            designDropCount = 4;
        } else if(designOffset<firstOffset){
            LogToFile.e(TAG, "设计夯沉值小于初次夯沉值");
            designOffset = firstOffset;
        }
        this.designOffset = designOffset;
        this.designDropCount = designDropCount;
        this.firstOffset = firstOffset;
        this.maxRandom = maxRandom;
        this.avgRandom = avgRandom;
        tampingMap = new HashMap<>();
        calculateTamping();
    }

    private void calculateTamping() {
        // Math.random() is in [0, 1), so the design drop lands in [designOffset, designOffset +
        // maxRandom).
        float lastOffset = (float) (designOffset + Math.random() * maxRandom);
        // 设计击数
        tampingMap.put(designDropCount, lastOffset);
        float lastSecondOffset = (float) (lastOffset - Math.random() * avgRandom);
        tampingMap.put(designDropCount - 1, lastSecondOffset);
        float lastThirdOffset = (float) (lastSecondOffset - Math.random() * avgRandom);
        tampingMap.put(designDropCount - 2, lastThirdOffset);
        float dltaOffset = lastThirdOffset - firstOffset;
        //计算设计击数到第一击数的平均夯沉
        int count = designDropCount - 4;
        // The gap is split into count + 1 equal steps, so one more step past drop 2 would reach
        // firstOffset exactly. Example: designDropCount 6 gives count 2 and step (lastThird -
        // firstOffset) / 3. Drop 3 gets lastThird - step and drop 2 gets lastThird - 2 * step.
        // With count 0 the loop writes nothing and keys 4, 3, 2 and 1 still cover every drop.
        float avgOffset = dltaOffset / (count + 1);
        float currentOffset = lastThirdOffset;
        for (int i = count; i > 0; i--) {
            float offset = currentOffset - avgOffset;
            tampingMap.put(i + 1, offset);
            currentOffset = currentOffset - avgOffset;
        }
        //放入第一次值
        float first = (float) (firstOffset + Math.random() * avgRandom);
        // The loop writes keys down to 2 only, so drop 1 is set here on its own.
        tampingMap.put(1, first);
    }

    public float getTamping(int number) {
        float result = 0;
        // Drop numbers of zero or below yield 0 and leave the map unchanged.
        if (number <= 0) {
            result = 0;
        } else if (number > designDropCount) {
            //随机生成之前击数的夯沉值,存入map
            // Drops past the design count can be asked with gaps, so the highest stored drop is the
            // largest key, not the map's size.
            int highestDrop = Collections.max(tampingMap.keySet());
            float lastOffset = tampingMap.get(highestDrop);
            float offset = (float) (lastOffset + Math.random() * avgRandom);
            // The new value is stored, so a later, higher drop builds on it and asking the same
            // drop again gives a larger value.
            tampingMap.put(number, offset);
            // The result is negated and divided by 100, e.g. a stored 120 returns -1.2.
            result = -1 * offset / 100;
        } else if (tampingMap.size() > 0) {
            result = -1 * tampingMap.get(number) / 100;
        } else {
            result = -1 * (float) (firstOffset + Math.random() * avgRandom) / 100;
        }
        return result;
    }

}
