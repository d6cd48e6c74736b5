/*
 * A serializable pair of id and name. The fixed serialVersionUID keeps serialized instances
 * readable after recompiling without changing the fields.
 */
package renvodor.common.util.log.log4j;

import java.io.Serializable;

/**
 * 日志中记录的用户，保存在HTTP session中
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
