/*
 * Request parameter names kept as constants: user name, password, id and role.
 */
package com.valmeto.ilm.jreport.security;

public interface ILMParamConstants {

	 String USERNAME="j_username";
	 String PASSWORD="j_password";
	 String ID="id";
	 String ILM_ROLE="jasper_role";
	
}
