/*
 * Maps a JSON page of system messages into a count and a list of Message objects.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 系统消息列表
 *  
 */
public class MessageList extends MizheModel {

	@Expose
	public int count;

	@Expose
	public List<Message> messages;

}
