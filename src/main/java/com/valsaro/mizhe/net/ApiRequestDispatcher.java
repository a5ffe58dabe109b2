/*
 * Gates each outgoing API request: it is enqueued on NetClient only when
 * ChannelUtils.isMizhePackage() is true, the signature check passes and the method is outside its
 * block window; otherwise it is dropped here with no callback.
 */
package com.valsaro.mizhe.net;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.TimeUtils;

import java.util.Map;

public final class ApiRequestDispatcher {
	/**
	 * Block windows keyed by API method name; while this is null, nothing is blocked.
	 */
	public static Map<String, ApiBlock> apiBlocks;

	/**
	 * 校验签名和接口黑名单后发送请求
	 */
	public static void dispatch(BaseApiRequest request) {
		if (ChannelUtils.isMizhePackage()) {
			// 签名校验
			boolean isOK;
			// With logging enabled the signature comparison is skipped.
			if (LogUtils.enabled) {
				isOK = true;
			} else {
				String signatureMd5 = ChannelUtils.getSignatureMd5();
				isOK = TextUtils.equals(Consts.jniKey, signatureMd5) || TextUtils.isEmpty(signatureMd5);
			}

			if (isOK) {
				// 黑名单检查
				String apiMethod = request.mApiMethod;
				boolean isBlock = false;
				if (apiBlocks != null && !TextUtils.isEmpty(apiMethod)) {
					if (apiBlocks.containsKey(apiMethod)) {
						ApiBlock apiBlock = apiBlocks.get(apiMethod);
						long elapsedSince = TimeUtils.elapsedSince(0);
						// Blocked only when the value lies strictly between gmt_begin and gmt_end;
						// a value equal to either bound is let through.
						isBlock = elapsedSince > apiBlock.gmt_begin && elapsedSince < apiBlock.gmt_end;
					}
				}

				if (!isBlock) {
					if (request.isFinished) {
						// Marked as in flight again, so click handlers that test isFinished will
						// not build a duplicate while it runs.
						request.isFinished = false;
					}
					NetClient.enqueue2(request);
				}
			}
		}
	}
}
