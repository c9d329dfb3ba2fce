package unnamed;

public interface StateChangeListener {
    void onStateChanged(boolean isForward, String fromModuleId, String clickModuleId, long feedId);
}
