/*
 * Obtains the FollowApi implementation from ThorManager, casting getService's result.
 */
package unnamed;

import com.jalnelix.android.lib.protocol.thor.ThorManager;

public class FollowApiProvider {

    public static FollowApi getFollowApi() {
        return (FollowApi) ThorManager.getInstance().getService(FollowApi.class);
    }
}
