/*
 * Plain holder of public fields for one alarm entry; it has no methods.
 */
package com.dw.btime.shopping.engine;

public class AlarmItem {
    public long bid;
    public long time;
    public long oriTime;
    public String babyName;
    public boolean isBabyClose;
    public int type;
    public float days;
    public String vaccName;
    public long intentType;
    public int requestCode;
}
