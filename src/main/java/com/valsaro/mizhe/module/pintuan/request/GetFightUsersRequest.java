/*
 * Paged request with its API method and GET type set and the page seeded to 1. setPage replaces
 * the page entry and returns this for chaining. getRestUrl returns one constant address and reads
 * none of the parameters.
 */
package com.valsaro.mizhe.module.pintuan.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pintuan.model.FightUsersList;

public class GetFightUsersRequest extends MiBeiApiRequest<FightUsersList> {

    public GetFightUsersRequest() {
        setApiMethod("minebex.fightgroup.member.get");
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
    }

    @Override
    public String getRestUrl() {
      return "http://devtools.example/hif/mock?api=minebex.item.fightgroup.member.get&version=56f9f25c78b9aef27ad1708b&mock_index=0";
    }

    public final GetFightUsersRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

}
