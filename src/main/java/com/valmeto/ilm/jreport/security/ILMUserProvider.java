/*
 * Implements the report server's UserProvider: editing is reported as enabled and getAllUsers
 * returns null. Every user in any realm gets the same properties, jrs.privilege_publish_report set
 * to Boolean true. addUser, removeUser and setUser have empty bodies, so calls succeed without
 * changing anything.
 */
package com.valmeto.ilm.jreport.security;

import java.util.Iterator;
import java.util.Properties;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.user.UserProvider;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UserExistsException;

public class ILMUserProvider implements UserProvider {

	@Override
	public boolean isEnableEdit() {
		return true;
	}

	@Override
	public Iterator getAllUsers(String realmName) throws JRCustomerException {
		return null;
	}

	@Override
	public Properties getUserProperties(String realmName, String userName) throws NoSuchUserException, JRCustomerException {
		Properties userProps = new Properties();
		// Stored with put as a Boolean object, not as a String.
		userProps.put("jrs.privilege_publish_report", true);
		return userProps;
	}

	@Override
	public void addUser(String realmName, Properties userProps) throws UserExistsException, JRCustomerException {
		
	}

	@Override
	public void removeUser(String realmName, String userName) throws NoSuchUserException, JRCustomerException {
		
	}

	@Override
	public void setUser(String realmName, Properties userProps) throws NoSuchUserException, JRCustomerException {
		
	}


}
