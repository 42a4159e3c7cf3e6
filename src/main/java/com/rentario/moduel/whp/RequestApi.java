/*
 * Requests a payment order from the server for a game purchase. It combines session, device and
 * source parameters with the game's order data and hands the resulting SDK order number and notify
 * URL to the listener. Any failure, including a reply without an order number, goes to the
 * listener and is also shown as a toast in the given activity.
 */
package com.rentario.moduel.whp;

import android.app.Activity;
import android.text.TextUtils;

import com.rentario.http.HttpClient;
import com.rentario.http.HttpConsts;
import com.rentario.http.IRequestListener;
import com.rentario.http.Params;
import com.rentario.local.SdkSession;
import com.rentario.ui.widget.WHToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 接口请求统一管理处
 */
public class RequestApi {
	/**
	 * 获取订单
	 */
	public static void getOrder(int payType, GameMoneyInfo info, Activity activity, final IRequestListener<List<String>> listener) {
		Params params = new Params();
		params.setPayUrl("pay/orderInfo");
		params.setTokenID();
		params.setLocalId();
		params.setSourceInfo(true, false);// 推广参数
		params.setGameInfo();
		params.setDeviceNo();
		params.setKV("v", SdkSession.getInstance().getSdkVersion());
		params.setKV("un", SdkSession.getInstance().getUserInfo().userName);
		params.setKV("co", info.gameOrderNo);// 游戏出款单号
		params.setKV("pt", payType);// 支付渠道
		// The yuan amount is sent multiplied by 100, so a money value of 6 becomes 600.
		params.setKV("oa", (info.money * 100));// 订单金额
		params.setKV("ge", info.gamePayExtra);// 游戏回调额外的参数
		params.setKV("gm", "1");
		params.setKV("gp", "2");
		params.setKV("pd", "3");
		HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
			@Override
			public void success(Map<String, String> map) {
				if (map != null) {
					String sdkOrderNo = map.get("sdk_orderno");// 获取sdk订单号
					if (!TextUtils.isEmpty(sdkOrderNo)) {
						List<String> list = new ArrayList<String>();
						list.add(sdkOrderNo);// sdk 订单号
						// The list is always [order number, notify URL]; the URL entry is null if
						// the reply lacks it.
						list.add(map.get("notify_url"));
						if (listener != null) {
							listener.success(list);
						}
						return;
					}
				}
				// Routing through failed means the listener sees code 0 and the user also gets a
				// toast.
				failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
			}

			@Override
			public void failed(int errorCode, String errorMsg) {
				if (listener != null) {
					listener.failed(errorCode, errorMsg);
				}
				WHToast.show(activity, errorMsg);
			}
		});
	}

}
