/*
 * Serializable so it can be stored or passed whole; all fields are public and start null.
 */
package hk.garlevel.ucall.model;

import java.io.Serializable;

/**
 * 渠道广告信息：版本、广告包地址、应用名、链接
 */
public class AdInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String version;
	public String zipUrl;
	public String appName;
	public String url;
}
