/*
 * Shows pending interface orders in a RecyclerView, each row with a cancel button and a
 * send-to-rider button. Cancel stores the row in pos and opens a confirm dialog with code 1001.
 * Confirming calls /appIBuss/cxOdById.do. Send stores the row in payPos and fetches the balance.
 * The reply compares the balance with the order price and opens CustomPopup. The method picked in
 * the popup (1 balance, 2 Alipay, 3 WeChat) comes back through onPayConfirm and starts a request.
 * onResponse tells the replies apart by url. A successful cancel or send posts EventSelectAdr code
 * 1007 on EventBus, and the Alipay result goes to the handler as message 1888.
 */
package com.dradelio.hjbus.order.order_interface;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.dradelio.hjbus.GlobalVariable;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;
import com.dradelio.hjbus.my_wallet.recharge.WechatDataBean;
import com.dradelio.hjbus.untils.PayMoneyUtils;
import com.dradelio.hjbus.untils.TimeUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.ToastUtil;
import com.dradelio.hjbus.untils.Utils;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ezy.ui.view.RoundButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListInterfaceAdapter extends RecyclerView.Adapter<OrderListInterfaceAdapter.ViewHolder> implements NewsPagerProtocol.Callback, DialogUtil.DialogCallback, CustomPopup.Callback {
	/**
	 * setdata replaces this reference and must not pass null, since getItemCount calls size on it.
	 */
	private List<InterfOrderListBean.DataBean.OdListBean> list = new ArrayList<>();
	private Context context;
	/**
	 * pos is the row picked for cancelling and payPos the row picked for payment; both are -1
	 * until a click. Later requests and replies read the list at these indexes, so a setdata call
	 * between the click and the reply can point them at another order.
	 */
	private int pos = -1,payPos = -1;
	/**
	 * The loading popup is created on the first cancel and reused after that. Both onError and
	 * onResponse dismiss it when it exists.
	 */
	private BasePopupView loading;
	/**
	 * Holds the method chosen in the popup. Replies store it in preferences or in GlobalVariable.
	 */
	private int payType;
	/**
	 * Receives the Alipay result map as a Message with what 1888.
	 */
	private Handler mhandler;

	public OrderListInterfaceAdapter(Context context, Handler mhandler) {
		this.context = context;
		this.mhandler = mhandler;
	}

	public void setdata(List<InterfOrderListBean.DataBean.OdListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_intefaceorder, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		 // Each text is cleared when its value is empty, so a recycled row never keeps an earlier
		 // order's value.
		 if (!StringUtils.isEmpty(list.get(position).getDistance()))  holder.distance.setText(list.get(position).getDistance()+"公里  ");
		 else holder.distance.setText("");
		if (!StringUtils.isEmpty(list.get(position).getRecvTime())){
			// "000000" marks an instant order, shown in grey. Any other value is formatted by
			// TimeUtils as an expected delivery time, shown in red.
			if (list.get(position).getRecvTime().equals("000000")){
				holder.reachTime.setText("即时单");
				holder.reachTime.setTextColor(context.getResources().getColor(R.color.text_999999));
			} else {
				holder.reachTime.setText("预约单"+"  期望 "+ TimeUtils.getStringTime4(list.get(position).getRecvTime())+" 送达");
				holder.reachTime.setTextColor(context.getResources().getColor(R.color.red2));
			}
		} else {
			holder.reachTime.setText("");
		}
		// The price is stored in hundredths: "1250" moves two places to "12.50" before
		// PayMoneyUtils formats it. A non-numeric price makes BigDecimal throw
		// NumberFormatException.
		if (!StringUtils.isEmpty(list.get(position).getBuPirce()))  holder.orderMoney.setText("￥"+ PayMoneyUtils.getPayMoney(new BigDecimal(list.get(position).getBuPirce()).movePointLeft(2).toPlainString()));
		else holder.orderMoney.setText("");
		if (!StringUtils.isEmpty(list.get(position).getStartAddrName()))  holder.adrQu.setText(list.get(position).getStartAddrName());
		else holder.adrQu.setText("");
		if (!StringUtils.isEmpty(list.get(position).getEndAddrName()))  holder.adrSong.setText(list.get(position).getEndAddrName());
		else holder.adrSong.setText("");
		 if (!StringUtils.isEmpty(list.get(position).getComments())) {
			 holder.beizhu.setVisibility(View.VISIBLE);
			 holder.beizhu.setText("备注：" + list.get(position).getComments());
		 } else {
			 holder.beizhu.setVisibility(View.GONE);
		 }

		// The listener keeps the position from bind time. The click stores it in payPos, and the
		// row is read again only when the balance reply arrives.
		holder.goRider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payPos = position;
				getBalance();
			}
		});

		// setDialog(111) opens the confirm dialog. Its code 1001 then reaches onConfirm.
		holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos = position;
				setDialog(111);
			}
		});

		setOrderType(position, holder.orderType);
	}

	/**
	 * The badge style depends on what daySn contains. "饿了" or "美团" selects that platform's
	 * background. Without a "#", the platform word is removed and re-added with " #", for example
	 * "美团12" becomes "美团 #12". Any other value is shown unchanged on the default background, and
	 * an empty value hides the badge.
	 */
	private void setOrderType(int position, TextView orderType){
		if (StringUtils.isEmpty(list.get(position).getDaySn())) {
			orderType.setVisibility(View.GONE);
			return;
		} else {
			orderType.setVisibility(View.VISIBLE);
			if (list.get(position).getDaySn().contains("饿了")){
				orderType.setBackground(context.getResources().getDrawable(R.drawable.ele_yuan));
				orderType.setTextColor(context.getResources().getColor(R.color.white));
				if(!list.get(position).getDaySn().contains("#")){
					orderType.setText("饿了 #" + list.get(position).getDaySn().replace("饿了", ""));
				} else {
					orderType.setText(list.get(position).getDaySn());
				}
				return;
			} else if (list.get(position).getDaySn().contains("美团")){
				orderType.setBackground(context.getResources().getDrawable(R.drawable.meituan_yuan));
				orderType.setTextColor(context.getResources().getColor(R.color.text_333333));
				if(!list.get(position).getDaySn().contains("#")){
					orderType.setText("美团 #" + list.get(position).getDaySn().replace("美团", ""));
				} else {
					orderType.setText(list.get(position).getDaySn());
				}
				return;
			} else  {
				orderType.setBackground(context.getResources().getDrawable(R.drawable.interface_yuan));
				orderType.setTextColor(context.getResources().getColor(R.color.white));
				orderType.setText(list.get(position).getDaySn());
				return;
			}
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onError(Call call, Exception e, int id, String url) {
		if (loading != null) {
			loading.dismiss();
		}
	}

	@Override
	public void onResponse(String response, int id, String url) {
		// An unmatched url keeps -1 and no case runs, so only the spinner is dismissed.
		int requestType = -1;
		// The spinner is dismissed before dispatching, so a reply with an error code also closes
		// it.
		if (loading != null) {
			loading.dismiss();
		}
		switch (url) {
			case "/appIBuss/cxOdById.do":
				requestType = 0;
				break;
			case "/appIBuss/showBalance.do":
				requestType = 1;
				break;
			case "/appIBuss/iSendOd.do":
				requestType = 2;
				break;
			case "/appAliPay/aliPayOrder.do":
				requestType = 3;
				break;
			case "/appIWxPay/wxPayOrder.do":
				requestType = 4;
				break;
		}
		switch (requestType){
			case 0:
				try {
					JSONObject ob = new JSONObject(response);
					String resultCode = ob.optString("resultCode");
					if (StringUtils.isEmpty(resultCode)||!resultCode.equals("01")){
						ToastUtils.showShort(ob.optString("message"));
						return;
					}
					// Code 1007 is also posted after a successful send, so listeners react to both
					// outcomes the same way.
					ToastUtils.showShort("撤销成功");
					EventSelectAdr evenSelect = new EventSelectAdr();
					evenSelect.setCode(1007);
					EventBus.getDefault().post(evenSelect);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("resultCode").equals("01")) {
						JSONObject data = obj.optJSONObject("data");
						// Balance is multiplied by 100 before being compared with the order price,
						// e.g. balance 3.5 gives 350, and a price of 400 then opens the popup with
						// isEnough false. An order without a price counts as 0.
						BigDecimal orderP = new BigDecimal(StringUtils.isEmpty(list.get(payPos).getBuPirce()) ? "0" : list.get(payPos).getBuPirce());
						BigDecimal balanceP = BigDecimal.valueOf(data.optDouble("balance"));
						BigDecimal balanceF =balanceP.multiply(new BigDecimal(100));
						// Only a strictly smaller balance counts as not enough. A balance exactly
						// equal to the price opens the popup with isEnough true.
						if (balanceF.compareTo(orderP) == -1) {
							getPayDialog(data.optDouble("balance") + "", false);
						} else {
							getPayDialog(data.optDouble("balance") + "", true);
						}
					} else {
						ToastUtils.showShort(obj.optString("message"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("resultCode").equals("01")) {
						// The chosen method is saved as a string in the default SPUtils instance,
						// not the "user" one.
						SPUtils.getInstance().put("interOrderPayType",payType + "");
						EventSelectAdr evenSelect = new EventSelectAdr();
						evenSelect.setCode(1007);
						EventBus.getDefault().post(evenSelect);
						ToastUtils.showShort("操作成功");
					} else {
						ToastUtils.showShort(obj.optString("message"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// The method is recorded before the result is checked, so it is set even when the
				// server refuses.
				GlobalVariable.INTERORDER_PayType = "" + payType;
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.optString("resultCode").equals("01")) {
						// payData goes unchanged to Alipay's PayTask. The context must be an
						// Activity, or the cast inside run throws ClassCastException.
						final String orderInfo = obj.optJSONObject("data").optString("payData");
						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								PayTask alipay = new PayTask((Activity) context);
								Map<String, String> result = alipay.payV2(orderInfo, true);
								Message msg = new Message();
								msg.what = 1888;
								msg.obj = result;
								mhandler.sendMessage(msg);
							}
						};
						// 必须异步调用
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					} else {
						ToastUtils.showShort(obj.optString("message"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				GlobalVariable.INTERORDER_PayType = "" + payType;
				// The WeChat reply is parsed with Gson instead of JSONObject. Its fields are
				// copied one by one into a PayReq, and the app id from the reply is registered and
				// kept in GlobalVariable.WECHAT_APP_ID.
				WechatDataBean bean = new Gson().fromJson(response, WechatDataBean.class);
				if (bean.getResultCode().equals("01")) {
					IWXAPI api = WXAPIFactory.createWXAPI(context, null);
					api.registerApp(bean.getData().getAppid());
					GlobalVariable.WECHAT_APP_ID = bean.getData().getAppid();
					PayReq payReq = new PayReq();
					payReq.appId = bean.getData().getAppid();
					payReq.partnerId = bean.getData().getPartnerid();
					payReq.prepayId = bean.getData().getPrepayid();
					payReq.packageValue = bean.getData().getPackageX();
					payReq.nonceStr = bean.getData().getNoncestr();
					payReq.timeStamp = bean.getData().getTimestamp();
					payReq.sign = bean.getData().getSign();
					api.sendReq(payReq);
				} else {
					ToastUtils.showShort(bean.getMessage());
					return;
				}
				break;
		}
	}

	@Override
	public void onConfirm(int requestCode) {
		// Only code 1001 from the cancel dialog triggers the request.
		if (requestCode == 1001) {
			cancelSingleInterfOrder();
		}
	}

	@Override
	public void onCancel(int requestCode) {

	}

	@Override
	public void onPayConfirm(int payType) {
		// payType is stored first so the Alipay, WeChat and send replies can record it.
		this.payType = payType;
		switch (payType) {
			case 1:
				goRiderOrder();
				break;
			case 2:
				payByAlipay();
				break;
			case 3:
				// The WeChat client must be installed. Otherwise a long toast is shown and no
				// request is made.
				if (!Utils.isWeixinAvilible(context)) {
					ToastUtil.showLongToast("您未安装微信客户端," + '\n' + "请安装后使用或采用其他支付方式！", 2);
					return;
				} else {
					payByWeChat();
					return;
				}
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an order's id changes whenever rows before it change.
		return position;
	}

	private void setDialog(int which) {
		// Only 111 opens a dialog, and it reports back with request code 1001.
		if (which == 111) {
			DialogUtil.dialog1(context, "提示", "您确定要撤销该笔订单吗？", "取消", "确定", 1001, this);
		}
	}


	/**
	 * 撤销接口订单
	 */
	private void cancelSingleInterfOrder(){
		// The first call creates the popup with loadingNomiss. Later calls show the same popup
		// again.
		if(loading==null){
			loading = LoadingView.loadingNomiss(context,"请稍等");
		} else {
			loading.show();
		}
		SPUtils spUtils = SPUtils.getInstance("user");
		String token = spUtils.getString("token", "");
		// The order is identified by both orderNo and dsfOrderId of row pos, in the signed input
		// and in the body alike.
		String inputJson = InputToJson.cancelSingleInterfOrder(token, list.get(pos).getOrderNo(),list.get(pos).getDsfOrderId());
		String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputJson,ToJson.getDate());
		String json = GetJson.cancelSingleInterfOrder(token,list.get(pos).getOrderNo(),list.get(pos).getDsfOrderId(),secret);
		NewsPagerProtocol.loadData(context,"/appIBuss/cxOdById.do",json,token,this);
	}


	/**
	 * 获余额
	 */
	private void getBalance(){
		SPUtils spUtils = SPUtils.getInstance("user");
		String token = spUtils.getString("token","");
		// The balance request builds its input and body with the getShowActivityData helpers,
		// using only the token.
		String inputJson = InputToJson.getShowActivityData(token);
		String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputJson,ToJson.getDate());
		String json =  GetJson.getShowActivityData(token,secret);
		NewsPagerProtocol.loadData(context,"/appIBuss/showBalance.do",json,token,this);
	}



	/**
	 *  一键下单给骑手
	 */
	private void goRiderOrder() {
		SPUtils spUtils = SPUtils.getInstance("user");
		String token = spUtils.getString("token","");
		// Builds the same orderNo and dsfOrderId body as cancelling; only the endpoint,
		// /appIBuss/iSendOd.do, differs.
		String inputJson = InputToJson.cancelSingleInterfOrder(token, list.get(payPos).getOrderNo(),list.get(payPos).getDsfOrderId());
		String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputJson,ToJson.getDate());
		String json = GetJson.cancelSingleInterfOrder(token,list.get(payPos).getOrderNo(),list.get(payPos).getDsfOrderId(),secret);
		NewsPagerProtocol.loadData(context,"/appIBuss/iSendOd.do",json,token,this);
	}


	/**
	 * 给骑手下单支付宝支付
	 */
	private void payByAlipay(){
		SPUtils spUtils = SPUtils.getInstance("user");
		String token = spUtils.getString("token","");
		// The Alipay and WeChat bodies are the same, carrying only the order number of row payPos;
		// each uses its own endpoint.
		String inputJson = InputToJson.payByAliAndWechatPay(token, list.get(payPos).getOrderNo());
		String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputJson,ToJson.getDate());
		String json =  GetJson.payByAliAndWechatPay(token,list.get(payPos).getOrderNo(),secret);
		NewsPagerProtocol.loadData(context,"/appAliPay/aliPayOrder.do",json,token,this);
	}


	/**
	 *  微信支付
	 */
	private void payByWeChat(){
		SPUtils spUtils = SPUtils.getInstance("user");
		String token = spUtils.getString("token","");
		String inputJson = InputToJson.payByAliAndWechatPay(token, list.get(payPos).getOrderNo());
		String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputJson,ToJson.getDate());
		String json =  GetJson.payByAliAndWechatPay(token,list.get(payPos).getOrderNo(),secret);
		NewsPagerProtocol.loadData(context,"/appIWxPay/wxPayOrder.do",json,token,this);
	}


	/**
	 *  支付弹窗
	 */
	private void getPayDialog(String balance, boolean isEnough) {
		// The popup gets the balance text, the isEnough flag and this adapter as its callback, so
		// the choice comes back through onPayConfirm.
		CustomPopup popup = new CustomPopup(context,balance,isEnough,this);
		new XPopup.Builder(context)
				.popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
				.autoOpenSoftInput(true)
				.asCustom(popup)
				.show();
	}


	/**
	 * Looks up each row's views once per inflated row, so onBindViewHolder does not repeat
	 * findViewById.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView  orderlist_img;
		private TextView reachTime, distance, orderMoney,adrQu,adrSong, beizhu, orderType;
		private RoundButton goRider,cancelOrder;
		private View bottomDiv;
		public ViewHolder(View itemView) {
			super(itemView);
			goRider = itemView.findViewById(R.id.goRider);
			reachTime = itemView.findViewById(R.id.reachTime);
			distance = itemView.findViewById(R.id.distance);
			orderMoney = itemView.findViewById(R.id.orderMoney);
			adrQu = itemView.findViewById(R.id.adrQu);
			adrSong = itemView.findViewById(R.id.adrSong);
			beizhu = itemView.findViewById(R.id.beizhu);
			orderType = itemView.findViewById(R.id.orderType);
			cancelOrder = itemView.findViewById(R.id.cancelOrder);
			bottomDiv = itemView.findViewById(R.id.bottomDiv);
		}
	}
}
