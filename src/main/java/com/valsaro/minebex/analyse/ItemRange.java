package com.valsaro.minebex.analyse;

/** 用来保存条目范围，曝光统计的时候需要这么一个范围 */
public final class ItemRange {
    /** list 的最后一次曝光起始位置 */
    public int lastStart;
    /** list 的最后一次曝光结束位置 */
    public int lastEnd;
}
