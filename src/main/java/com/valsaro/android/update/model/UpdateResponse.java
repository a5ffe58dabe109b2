/*
 * Carries the server's answer to an update check: update says whether a new version exists, force
 * whether it is mandatory, and the other fields describe the full package, the patch and the
 * dialog text.
 */
package com.valsaro.android.update.model;

import java.io.Serializable;

/**
 * 更新响应的数据实体类.<br/>
 *
 */
public class UpdateResponse implements Serializable {

	private static final long serialVersionUID = 2L;

	/**
	 * Values for update.
	 */
	public static final int UPDATE_NO = 0;
	public static final int UPDATE_NEED = 1;

	/**
	 * Values for force.
	 */
	public static final int FORCE_NO = 0;
	public static final int FORCE_YES = 1;

	public int update;

	public long size;
	public String md5_4k;

	public String md5;
	public String patch_md5;
	public String source_path;
	public String path;
	public String patch_size;
	public boolean delta;

	public int version_code;
	public String version;
	public int force;
	public String update_title;
	public String update_log;

	public String confirm_desc;
	public String cancel_desc;
}
