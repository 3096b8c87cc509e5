/*
 * Formats epoch times and second counts into date strings and into countdown or comment-delay
 * text, using the device's default time zone.
 */
package com.privirel.zhengfeishop.utils;

import java.text.SimpleDateFormat;

public class TimeUtils {

	/**
	 * 格式化时间(20xx-xx-xx xxx:xx:xx)
	 * @param time
	 * @return
	 */
	public static String getTime(long time) {
		// time is in milliseconds, unlike the other formatters here, which take seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(time);
	}

	/**
	 * 将Long剩余秒数转换为时分秒文字
	 * @param time
	 * @return
	 */
	public static String formatLongToTimeStr(Long time) {
		// For 3725 seconds this gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, so the
		// text shows 1 h 2 min 5 s.
		int temp = time.intValue();
		int minute = 0;
		int second;
		int hour=0;

		if (temp >= 60) {
			minute = temp / 60;
			second = temp % 60;
		} else {
			second = temp;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}

		return "剩余："+hour+"小时"+minute+"分"+second+"秒";
	}

	/**
	 * 格式化时间
	 * @param date
	 * @return
	 */
	public static String dateToStrLong(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		return formatter.format(date*1000);
	}

	/**
	 * 格式化时间
	 * @param date
	 * @return
	 */
	public static String longDateToStr(long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return formatter.format(date*1000);
	}

	public static String dateStrLong(Integer time) {
		// Widening to long before multiplying keeps the millisecond value from overflowing int.
		long times = (long) time * 1000;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(times);
	}

	//判断评论时间

	public static String getTimeDifference(Integer time) {
		//评论分级，以每分钟  每小时  每天  显示第几天后可以追加评论

		int i1 = time / 60 / 60 / 24;
		// Each unit is rounded up by adding one, so 90000 seconds is 1 full day and shows 2 days.
		// Under 60 seconds, the fixed text is returned.
		if (i1>0){
			return "用户"+(i1+1)+"天后追加评论";
		}
		int i2 = time / 60 / 60;
		if (i2>0){
			return "用户"+(i2+1)+"小时后追加评论";
		}
		if (time/60>0){
			return "用户"+(time/60+1)+"分钟后追加评论";
		}

		return "用户刚刚评论完后追加评论";
	}


}
