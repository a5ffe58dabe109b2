package com.valsaro.android.update.model;

/**
 * 更新状态类，更新结果取值<br/>
 *
 */
public class UpdateStatus {

	/**
	 * Yes is 0 and No is 1, so these codes cannot be read as booleans; 2 and 9 are unassigned.
	 */
	public static final int No = 1;         //没有新版本的更新
	public static final int Yes = 0;        //有新版本作为其他事件对待
	public static final int Timeout = 3;    //超时
	public static final int IsUpdate = 4;    //已经是最新的了
	public static final int Update = 5;          //更新中
	public static final int Install = 6;          //更新完成
	public static final int NotNow = 7;
	public static final int Ignore = 8;      //忽略
    public static final int YesNoDialog = 10;        //有新版本，且 dialog 的回调已经处理完毕
}
