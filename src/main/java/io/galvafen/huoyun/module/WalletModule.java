/*
 * Wallet calls for balance, paged spending history and withdrawal, built from a caller-supplied
 * baseUrl plus a fixed path. The path is appended directly, so baseUrl needs a trailing slash; for
 * example, "host/" gives "host/api/v2/wallet/balance".
 */
package io.galvafen.huoyun.module;

import com.loopj.android.http.RequestParams;

import io.galvafen.huoyun.http.core.KDHttpClient;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.http.util.UrlBuilder;

public class WalletModule {

	public static void getWalletBalance(String baseUrl, KDHandler handler) {
		UrlBuilder builder = new UrlBuilder(baseUrl +"api/v2/wallet/balance");
		KDHttpClient.getInstance().get(builder.build(), handler);
	}

	public static void getWalletExpenditure(String baseUrl, int page,KDHandler handler) {
		UrlBuilder builder = new UrlBuilder(baseUrl +"api/v2/wallet");
		// The history is paged with a fixed count of 20.
		builder.append("page", ""+page);
		builder.append("count", "20");
		KDHttpClient.getInstance().get(builder.build(), handler);
	}

	public static void getCash(String baseUrl, String bank_account, String amount_yuan, KDHandler handler) {
		RequestParams params = new RequestParams();
		params.put("bank_account", bank_account);
		// The bank account and the amount are sent as strings, exactly as the caller gives them.
		params.put("amount_yuan", amount_yuan);
		KDHttpClient.getInstance().post(baseUrl + "api/v2/wallet/withdraw",params, handler);
	}
	
}
