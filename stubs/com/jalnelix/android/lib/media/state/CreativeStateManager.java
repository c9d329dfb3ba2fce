/* Stand-in for the maker's media library (com.jalnelix.android.lib.media), which no registry serves: the state of
   the one creation flow that may run at a time (CreativeFacade moves it). */
package com.jalnelix.android.lib.media.state;

public class CreativeStateManager {

    public enum CreativeState {
        IDLE(0), CREATING(1), UPLOADING(5);

        private final int value;

        CreativeState(int value) {
            this.value = value;
        }

        public int stateInt() {
            return value;
        }
    }

    private static final CreativeStateManager INSTANCE = new CreativeStateManager();

    private CreativeState state = CreativeState.IDLE;

    public static CreativeStateManager getInstance() {
        return INSTANCE;
    }

    public CreativeState getCreativeState() {
        return state;
    }

    public void setCreativeState(CreativeState state) {
        this.state = state;
    }
}
