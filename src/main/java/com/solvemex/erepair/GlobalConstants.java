/*
 * App-wide constants: the technician and shop modes, system notification type codes, server
 * addresses, list request types, payment values and action strings. The nested classes only group
 * related values.
 */
package com.solvemex.erepair;

public class GlobalConstants {

	/**
	 * Unlike most values here this field is not final, so any code can reassign it at runtime; the
	 * same holds for RMB_PREFIX, WECHAT_APPID and WECHAT_PACKAGE_VALUE.
	 */
	public static String DES_KEY = "YOUR_DES_KEY";

	/**
	 * Two working modes: technician is 0 and shop is 1.
	 */
	public static class MODE {
		public static final int TECH = 0; 
		public static final int SHOP = 1;
	}

	public static String RMB_PREFIX = "￥";
	/**
	 * 系统通知类型
	 */
	public static class NOTICE_TYPE {
		/**
		 * Codes are grouped by hundreds: 1xx are certification results, 2xx are task and order
		 * events, and 3xx are account money movements.
		 */
		public static final int NOTICE_SYSTEM_SELLER_CERTIFIED_OK = 101;
		public static final int NOTICE_SYSTEM_SELLER_CERTIFIED_FAIL = 102;
		public static final int NOTICE_SYSTEM_BUYER_CERTIFIED_OK = 103;
		public static final int NOTICE_SYSTEM_BUYER_CERTIFIED_FAIL = 104;
		public static final int NOTICE_TASK_NEW = 200;
		public static final int NOTICE_TASK_APPLIED = 201;
		public static final int NOTICE_TASK_APPLY_CONFIRMED = 202;
		public static final int NOTICE_TASK_ORDER_START = 203;
		public static final int NOTICE_TASK_ORDER_BUYER_CLOSED = 204; //买手取消订单
		public static final int NOTICE_TASK_ORDER_COMPLETED = 205;
		public static final int NOTICE_TASK_ORDER_RIGHTS_TO_TECH = 206; //退款给技师
		public static final int NOTICE_TASK_ORDER_RIGHTS_TO_SHOP = 207; //退款给商家
		public static final int NOTICE_TASK_REMIND_BUYER_TO_START = 208; //提醒买手开始
		public static final int NOTICE_TASK_REMIND_BUYER_TO_COMPLETE = 209; //提醒买手确认完成
		public static final int NOTICE_TASK_RIGHTS_CLOSED_BUYER = 210; //关闭维权(买手角度)
		public static final int NOTICE_TASK_RIGHTS_CLOSED_SELLER = 211; //关闭维权(卖手角度)
		public static final int NOTICE_TASK_RIGHTS_REFUNDED_BUYER = 212; //退款(买手角度)
		public static final int NOTICE_TASK_RIGHTS_REFUNDED_SELLER = 213; //退款(卖手角度)
		public static final int NOTICE_TASK_ORDER_CLOSED_REQUESTED = 214; //订单关闭
		public static final int NOTICE_TASK_ORDER_CLOSED_WITH_AGREEMENT = 215; //订单协议关闭
		public static final int NOTICE_TASK_ORDER_CLOSED_REFUSED = 216;
		public static final int NOTICE_ACCOUNT_IN = 301; //账户进账
		public static final int NOTICE_ACCOUNT_OUT = 302; //账户出账
	}

	public static class API {
		/**
		 * The API server's base address; the system property "erepair.base_url" points it elsewhere.
		 */
		public static final String BASE_URL = System.getProperty("erepair.base_url", "http://api.example/app/v1/");
	}

	public static class E_URL {
		/**
		 * A full address that does not go through BASE_URL, so changing BASE_URL does not move it;
		 * the system property "erepair.invoice_history_url" points it elsewhere.
		 */
		public static final String URL_INVOICE_HISTORY = System.getProperty("erepair.invoice_history_url", "http://api.example/app/wap/invoice/list");
	}

	/**
	 * The two request types tell a list reload from the start apart from a request that appends
	 * the next page.
	 */
	public static final int REQUEST_TYPE_REFRESH = 1; // 刷新
	public static final int REQUEST_TYPE_LOADMORE = 2; // 加载更多
	/**
	 * A plain shared int; the list code that reads it decides how it is applied.
	 */
	public static final int PAGE_NUM = 20;

	public static String WECHAT_APPID = "YOUR_WECHAT_APPID";
	/**
	 * The fixed package value that a WeChat Pay request carries when it is sent to the WeChat
	 * client.
	 */
	public static String WECHAT_PACKAGE_VALUE = "Sign=WXPay";

	/**
	 * Action strings for events and notices exchanged between shop and technician; receivers match
	 * on the string value, not on the constant name.
	 */
	public static class Action {
		public static final String NEW_TASK = "new_task";  //商家发布任务
		public static final String APPLY_TASK_TO_SHOP = "apply_task_to_shop";  //技师申请商家任务  给商家发通知
		public static final String APPLY_TASK_TO_TECH = "apply_task_to_tech";  //商家申请技师任务  给技师发通知
		public static final String CANCEL_APPLY = "cancel_apply";  //技师取消申请商家任务  给商家发通知
		public static final String TECH_APPLY_CONFIRMED = "tech_apply_confirmed";  //商家确认申请技师任务  给技师发通知
		public static final String SHOP_COMPLAINT_TECH_UNFINISH = "shop_complaint_tech_unfinish";  //商家投诉技师未完成  给技师发通知
		public static final String TECH_COMPLAINT_UNFINISH_BY_SHOP = "tech_complaint_unfinish_by_shop";  //技师收到商家投诉未完成通知
		public static final String TECH_APPRAISE_SHOP = "tech_appraise_shop";  //技师评价商家  给商家发通知
		public static final String SHOP_APPRAISE_TECH = "shop_appraise_tech";  //商家评价技师  给技师发通知
		public static final String SHOP_CONFIRM_TECH = "shop_confirm_tech";  //商家确认选择技师
		public static final String SHOP_CANCEL_ORDER = "shop_cancel_order";  //商家取消订单  给技师发通知
		public static final String SHOP_BEGIN_TASK = "shop_begin_task";  //商家开始任务，技师收到通知
		public static final String SHOP_TASK_COMPLETE = "shop_task_complete";  //商家完成任务，技师收到通知
		public static final String SHOP_CANCEL_TASK = "shop_cancel_task";  //商家取消任务，技师收到通知
		/**
		 * Has the same value as SHOP_CANCEL_TASK, so any code comparing strings treats the two
		 * constants as one action.
		 */
		public static final String TECH_TASK_CANCELED_BY_SHOP = "shop_cancel_task";  //商家取消任务，技师收到通知
		public static final String TECH_TASK_BEGIN = "tech_task_begin";  //商家开始任务，技师收到通知
		/**
		 * The value is "task_complete", which does not follow the constant's name, so matching
		 * code must use this constant rather than build the string.
		 */
		public static final String TECH_TASK_COMPLETE = "task_complete";  //商家完成任务，技师收到通知
		public static final String TECH_APPLY_TASK_CANCELED = "shop_apply_cancel_task";
		public static final String SHOP_PUBLISH_TASK = "shop_publish_task";
		public static final String SHOP_ADD_MONEY = "shop_add_money";
		public static final String LOGOUT = "logout";
		public static final String WALLET_BIND_SUCCESS = "wallet_bind_success";
		public static final String WALLET_SETPWD_SUCCESS = "wallet_setpwd_success";
		public static final String WALLET_WITHDRAW_SUCCESS = "wallet_withdraw_success";
	}

}
