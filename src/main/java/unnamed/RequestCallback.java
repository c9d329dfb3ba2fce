/*
 * Generic callback that pairs each outcome with a trace id; success also carries the ThorStatus.
 */
package unnamed;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;

public interface RequestCallback<T> {
    void onSuccess(T result, int traceId, ThorStatus status);

    void onFailure(int traceId, ThorException e);
}
