/*
 * Serializable server message with id, type and text content; fields start as 0 or null.
 */
package hk.garlevel.ucall.model;

import java.io.Serializable;

/**
 * 服务器推送的消息
 */
public class TipInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public int type;
	public String content;
}
