/*
 * Builds the parameters for the mizhe.comment.add call. Each chained setter writes one key into
 * mRequestParams and returns the same request.
 */
package com.valsaro.mizhe.model.net.request;

public class AddCommentRequest<CommonData> extends BaseApiRequest{

	public AddCommentRequest() {
		setApiMethod("mizhe.comment.add");
	}
	
	public AddCommentRequest setItemId(String v) {
		mRequestParams.put("item_id", v);
		return this;
	}

	public AddCommentRequest setPid(String v) {
        // pid is added only when it is non-null, so a null pid sends no pid key at all.
        if(v != null) {
            mRequestParams.put("pid", v);
        }
		return this;
	}

    public AddCommentRequest setToUId(String v) {
        // to_uid follows the same null rule as pid.
        if(v != null) {
            mRequestParams.put("to_uid", v);
        }
        return this;
    }

	public AddCommentRequest setComment(String v) {
		mRequestParams.put("comment", v);
		return this;
	}

	public AddCommentRequest setType(int v) {
		// The int is stored as its decimal string, so type 2 is sent as "2".
		mRequestParams.put("type", String.valueOf(v));
		return this;
	}

}
