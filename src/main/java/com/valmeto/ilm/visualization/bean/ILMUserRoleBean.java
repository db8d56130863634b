package com.valmeto.ilm.visualization.bean;

/**
 * Defines a bean for a role of an ILM user.
 */
public class ILMUserRoleBean {

	/** The role id. */
	private int roleId;

	/** The role name. */
	private String roleName;

	public int getRoleId() {
		// Gives 0 until setRoleId is called, as an int field starts at zero.
		return roleId;
	}

	/**
	 * Sets the role id.
	 *
	 * @param roleId
	 *            the roleId to set
	 */
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		// Null until setRoleName is called.
		return roleName;
	}

	/**
	 * Sets the role name.
	 *
	 * @param roleName
	 *            the roleName to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
