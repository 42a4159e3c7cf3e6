package com.rentario.moduel.whp;

/**
 * 充值信息，游戏传过来的
 */
public class GameMoneyInfo {
	public String gameOrderNo;// 游戏订单号
	/**
	 * Whole yuan. RequestApi sends this value times 100 as "oa".
	 */
	public int money;// 支付金额(元)
	public String productName;// 物品名称
	public String productDesc;// 物品描述
	public int gameMoney;// 游戏返回的支付游戏币数量
	public String ROLE_NAME;// 游戏角色名称
	public String ROLE_ID;// 角色ID
	public int ROLE_LEVEL;
	public String vip;// 游戏角色的VIP值
	public String SERVER_NAME;// 游戏服务器名称
	public String Gang;// 游戏帮派
	public String gamePayExtra;// 游戏回调额外的参数
	public int balance;
}
