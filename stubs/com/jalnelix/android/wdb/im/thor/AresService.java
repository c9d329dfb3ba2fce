/* Stand-in for the IM module's gateway API (com.jalnelix.android.wdb.im.thor), which no registry serves: the one
   API this module calls, built by ThorManager as the other gateway interfaces are. */
package com.jalnelix.android.wdb.im.thor;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.ut.thor.model.UTRequest;
import com.jalnelix.android.wdb.im.thor.model.IMResult;

public interface AresService {

    /** The IM account of a shop's seller ({"shopId": ..}). */
    @ThorApi(name = "im.getSellerIMId", scope = "im", version = "1.0")
    void getSellerIMId(UTRequest request, ThorCallback<IMResult> callback);
}
