package com.valsaro.mizhe.module.accountandsecurity.identify.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;

public class UpdateImagesRequest extends MiBeiApiRequest<CommonData>{
  /**
   * Sent as POST to minebex.user.card.update.images, and the reply is parsed only as CommonData.
   */
  public UpdateImagesRequest() {
    setApiMethod("minebex.user.card.update.images");
    setRequestType(NetRequest.RequestType.POST);
  }
}
