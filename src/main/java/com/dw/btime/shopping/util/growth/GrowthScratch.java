/*
 * Enum with two constants, GFINE and GROUGH, carrying no data.
 */
package com.dw.btime.shopping.util.growth;

public enum GrowthScratch
{
    GFINE, GROUGH
}
