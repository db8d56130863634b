package com.valmeto.ilm.jreport.security;

import jet.server.api.custom.security.AuthenticationProvider;
import jet.server.api.custom.security.SecurityListener;

/**
 * Answers the report server's authentication callbacks with ILMConnection lookups, and logs every
 * call through VisualizationLog.
 */
public class VisualizationAuthenticationProvider implements AuthenticationProvider
{
    private void    log(String msg){ VisualizationLog.out(msg); }
 
    
    /**
     * Add security listener use to notify client.
     * Does nothing
     */
    @Override
    public void addSecurityListener(SecurityListener arg0)
    {
        log("VisualizationAuthenticationProvider::addSecurityListener");
    }

    /**
     * Changes the user's password. Does nothing.
     */
    @Override
    public String changePassword(String realmName, String userName, String oldPassword, String newPassword, String str)
    {
        log("VisualizationAuthenticationProvider::changePassword");
        
        return null;
    }

    /**
     * Check if specified user is administrator.
     * 
     * @param realmName realm name.
     * @param userName user name.
     * @return true if the user is an administrator.
     */
    @Override
    public boolean isAdminUser(String realmName, String userName)
    {
        // The same admin check decides the deploy privilege in
        // VisualizationAuthorizationProvider.checkPrivilege.
        boolean bResult = ILMConnection.isAdminExist(realmName, userName);

        log("VisualizationAuthenticationProvider::isAdminUser() " + bResult + ", userName=" + userName);
        
        return bResult;
    }

    /**
     * Check if this provider is enabling editing mode.
     * 
     * @return true if provider is in editing mode.
     */
    @Override
    public boolean isEnableEdit()
    {
        log("VisualizationAuthenticationProvider::isEnableEdit");

        // Always true, so editing mode is always offered.
        return true;
    }

    /**
     * Check if the user exists.
     * 
     * @param realmName Name of target realm.
     * @param userName Name of user to check.
     * @return true if the user is valid.
     */
    @Override
    public boolean isValidUser(String realmName, String userName, String pwd)
    {
        
        // The result comes from ILMConnection.isUserExist for the realm and user name, and only
        // the name is written to the log.
        boolean bResult = ILMConnection.isUserExist(realmName, userName);

        log("VisualizationAuthenticationProvider::isValidUser() " + bResult + ", userName=" + userName);

        return bResult;
    }
}
