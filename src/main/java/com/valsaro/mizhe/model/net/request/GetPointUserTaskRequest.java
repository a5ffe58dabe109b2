/*
 * Fetches the user's point task list through mizhe.user.task.get as a GET. It has no parameters,
 * so the constructor sets everything the class configures.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.PointTaskListMode;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetPointUserTaskRequest extends BaseApiRequest<PointTaskListMode> {

    public GetPointUserTaskRequest() {
        setApiMethod("mizhe.user.task.get");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
