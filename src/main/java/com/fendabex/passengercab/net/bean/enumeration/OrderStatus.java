/*
 * Maps integer status codes to named constants, and getOrderStatus returns the first constant
 * whose code matches, falling back to 预约成功 when none does.
 */
package com.fendabex.passengercab.net.bean.enumeration;

public enum OrderStatus {
	预约成功(101,102),订单开始(1),
	司机接单(2),去接乘客(3)
	,司机到达乘客起点(4),
	行程中(5),待支付(6),
	发起收款(7),支付完成(8);
	private int status;
	/**
	 * Only the first number is stored, so 预约成功 is matched by 101; a lookup for 102, or for any
	 * unlisted code such as 9, still yields 预约成功 through the fallback.
	 */
	private OrderStatus(int status,int status2){
		this.status =status;
	}
	private OrderStatus(int status){this.status = status;}

	public static OrderStatus getOrderStatus(int status){
		for(OrderStatus temp:values()){
			if(temp.status ==status){
				return temp;
			}
		}
		return 预约成功;
		
	}

	
}
