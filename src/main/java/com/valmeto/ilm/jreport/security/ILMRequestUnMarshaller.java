/*
 * Turns a JSON request string into an ILMUser with Gson. When the Strings.notNullOrEmpty check
 * fails or Gson throws JsonSyntaxException, null is returned, so callers must check for null.
 */
package com.valmeto.ilm.jreport.security;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valmeto.ilm.jreport.utils.Strings;

public class ILMRequestUnMarshaller {

	private ILMRequestUnMarshaller() {
    }
	
	public static ILMUser getILMUserFromRequest(String data) {
        ILMUser ilmUser = null;
        try {
            if (Strings.notNullOrEmpty(data)) {
                Gson gson = new Gson();
                ilmUser = gson.fromJson(data, ILMUser.class);
            }
        } catch (JsonSyntaxException jse) {
        	
        }
        return ilmUser;
	}
}
