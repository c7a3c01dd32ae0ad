/*
 * Mutable pair of a float value and a long time; toString prints them as "value, time".
 */
package com.dw.btime.shopping.util.growth;

public class GrowthPoint {
    public GrowthPoint(float value, long time) {
        this.value = value;
        this.time = time;
    }

    public float value;

    public long time;

    public String toString()
    {
        return new StringBuilder().append(value).append(", ").append(time).toString();
    }
}
