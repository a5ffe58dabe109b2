/*
 * Declares the update check as an annotated interface method that posts its body to
 * /api/check_app_update and hands the result to the callback as an UpdateResponse.
 */
package com.valsaro.android.update.network;

import com.valsaro.android.neptune.api.ApiCallBack;
import com.valsaro.android.neptune.api.ApiNeptuneService;
import com.valsaro.android.neptune.api.annotation.Body;
import com.valsaro.android.neptune.api.annotation.Main;
import com.valsaro.android.neptune.api.annotation.Path;
import com.valsaro.android.neptune.api.annotation.Post;
import com.valsaro.android.update.model.UpdateResponse;

public interface UpdateService extends ApiNeptuneService {

    @Path("/api/check_app_update")
    @Post
    public Object update(@Body Object object, @Main ApiCallBack<UpdateResponse> cb);
}
