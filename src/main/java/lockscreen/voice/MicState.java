package lockscreen.voice;

/**
 * Voice input state of the mic animation.
 */
public enum MicState {

    /**
     * Transparent before/after voice input.
     */
    MIC_STATE_NORMAL,

    /**
     * Voice input is being received.
     */
    MIC_STATE_LISTENING,

    /**
     * Voice input is being processed.
     */
    MIC_STATE_PROCESSING

}
