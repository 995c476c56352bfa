package com.pelvenia.ai.obterio;

/**
 * Stand-in for the card-detection vision SDK's angle listener (the SDK is not served by any registry):
 * the callback that ObteRio.detectCardAngle reports its smoothed results to.
 */
public interface CardAngleListener {

    void onAngleDetect(CardAngleResult result);

    /** errorCode is one of CardAngleResult's codes. */
    void onError(int errorCode);
}
