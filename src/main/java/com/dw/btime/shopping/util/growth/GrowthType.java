/*
 * Enum with four constants that carry no fields or methods.
 */
package com.dw.btime.shopping.util.growth;

public enum GrowthType
{
    GHEIGHT_B, GWEIGHT_B, GHEIGHT_G, GWEIGHT_G
}
