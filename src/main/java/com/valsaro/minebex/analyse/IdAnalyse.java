package com.valsaro.minebex.analyse;

/**
 * A list item that can name itself in exposure and click statistics.
 */
public interface IdAnalyse {
    String analyseId();

    String analyseIdName();

    String analyseRecomId();

    String analyseIdTrackData();
}
