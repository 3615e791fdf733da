package state;

/**
 * lastPressTime is the time of the last back press that showed the exit toast, in milliseconds.
 */
public final class BackState {
    public long lastPressTime;
}
