/*
 * Maps the string codes "1" to "5" to order type constants; getOrderType falls back to 实时单 for any
 * unmatched code, including null.
 */
package com.fendabex.passengercab.net.bean.enumeration;

/**
 * 订单类型
 * 1实时单，2预约单 3接机单4送机单5包车单;
 * 
 */
public enum OrderType {
	实时单("1"),预约单("2"),接机单("3"),送机单("4"),包车单("5");
	private String type;
	private OrderType(String type){this.type = type;}
	public static OrderType getOrderType(String type){
		for(OrderType temp:values()){
			// Calls equals on the stored code, so a null argument matches nothing and reaches the
			// fallback instead of throwing.
			if(temp.type.equals(type)){
				return temp;
			}
		}
		return 实时单;
		
	}

}
