package com.valsaro.mizhe.module.accountandsecurity.identify.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;

public class DeleteCardNumberRequest extends MiBeiApiRequest<CommonData>{

  /**
   * Sent as POST to minebex.user.card.del, and the reply is parsed only as CommonData.
   */
  public DeleteCardNumberRequest() {
    setApiMethod("minebex.user.card.del");
    setRequestType(NetRequest.RequestType.POST);
  }

}
