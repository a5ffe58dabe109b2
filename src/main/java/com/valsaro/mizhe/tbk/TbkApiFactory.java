/*
 * Picks the TbkApi backend by type name, returning null for any unrecognized type; a null type
 * throws.
 */
package com.valsaro.mizhe.tbk;

public final class TbkApiFactory {
	public static TbkApi createApi(String type) {
		TbkApi api = null;

		if (type.equals("client")) {
			api = new ClientTbkApi();
		} else if (type.equals("server")) {
			api = new ServerTbkApi();
		} else if (type.equals("tdj")) {
			api = new TdjTbkApi();
		}

		return api;
	}
}
